/*
 * Answers the Equalizer's native parameter calls from fixed tables: ten bands, a range of -1500 to
 * 1500 mB and ten presets with levels set here. A device's own effect reports its own bands, range
 * and presets instead.
 */
package stubs;

import android.media.audiofx.Equalizer;

import com.dorredor.lapptech.player.Logic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the device's equalizer effect, which Robolectric has only as an empty one: ten
 * bands centred on Logic.Fc's frequencies, levels from -1500 to 1500 mB, getBand answering the
 * band whose range holds a frequency, and ten presets named as in BottomThree's list, each
 * setting its own levels.
 */
@Implements(Equalizer.class)
public class EqualizerShadow extends ShadowAudioEffect {
    private static final int NUM_BANDS = 0, LEVEL_RANGE = 1, BAND_LEVEL = 2, CENTER_FREQ = 3, BAND_FREQ_RANGE = 4,
            GET_BAND = 5, CURRENT_PRESET = 6, NUM_PRESETS = 7, PRESET_NAME = 8;
    static final String[] PRESETS = {"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    static final short[][] PRESET_LEVELS = {
            {300, 200, 0, 0, 0, 0, 0, 100, 200, 300},
            {500, 300, 0, -200, -200, 0, 200, 300, 400, 400},
            {600, 400, 200, 0, 0, -100, 100, 300, 400, 400},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {300, 100, 0, 100, 200, 200, 100, 0, 200, 300},
            {400, 300, 100, 400, 0, 100, 300, 400, 300, 200},
            {500, 400, 100, 300, -100, -100, 100, 0, 200, 300},
            {400, 300, 100, 200, -200, -200, 0, 100, 300, 400},
            {-100, 0, 200, 400, 500, 400, 200, 0, -100, -100},
            {500, 400, 300, 100, -100, -100, 100, 300, 400, 500}};
    private final short[] levels = new short[10];
    private short preset = 3;

    /**
     * The lowest frequency, in milliHertz, of a band: halfway (geometrically) to the band below.
     */
    private static int lowEdge(int band) {
        return band == 0 ? 0 : (int) Math.sqrt((double) Logic.Fc[band - 1] * Logic.Fc[band]);
    }

    @Override
    @Implementation
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        ByteBuffer p = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()), v = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
        int code = p.getInt();
        if (code == BAND_LEVEL) {
            levels[p.getInt()] = v.getShort();
        } else if (code == CURRENT_PRESET) {
            preset = v.getShort();
            System.arraycopy(PRESET_LEVELS[preset], 0, levels, 0, levels.length);
        } else {
            return -4; // AudioEffect.ERROR_BAD_VALUE
        }
        return 0;
    }

    @Override
    @Implementation
    protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
        ByteBuffer p = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()), v = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
        int code = p.getInt(), arg = psize > 4 ? p.getInt() : 0;
        switch (code) {
            case NUM_BANDS:
                v.putShort((short) levels.length);
                break;
            case LEVEL_RANGE:
                v.putShort((short) -1500).putShort((short) 1500);
                break;
            case BAND_LEVEL:
                v.putShort(levels[arg]);
                break;
            case CENTER_FREQ:
                v.putInt(Logic.Fc[arg]);
                break;
            case BAND_FREQ_RANGE:
                v.putInt(lowEdge(arg)).putInt(arg + 1 < levels.length ? lowEdge(arg + 1) : 24000000);
                break;
            case GET_BAND:
                short band = 0;
                while (band + 1 < levels.length && arg >= lowEdge(band + 1)) band++;
                v.putShort(band);
                break;
            case CURRENT_PRESET:
                v.putShort(preset);
                break;
            case NUM_PRESETS:
                v.putShort((short) PRESETS.length);
                break;
            case PRESET_NAME:
                byte[] name = PRESETS[arg].getBytes();
                System.arraycopy(name, 0, value, 0, name.length);
                value[name.length] = 0;
                return name.length + 1;
            default:
                return -4;
        }
        return v.position();
    }
}
