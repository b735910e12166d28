/*
 * Holds a named preset of ten strings; setSeek copies the first ten entries into a new array, so
 * an array shorter than ten throws ArrayIndexOutOfBoundsException.
 */
package com.dorredor.lapptech.player;

public class Preset {
    public void setPresetName(String presetName){name=presetName;}
    public String getPresetName(){return name;}
    public String[] getSeek(){return seek;}
    public void setSeek(String str[]){
        seek=new String[10];
        for(int index=0;index<10;index++)
            seek[index]=str[index];
    }
    String[] seek;
    String name;

}
