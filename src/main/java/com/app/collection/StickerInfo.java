package com.app.collection;

/**
 * One row of the Sticker table: a layer of a saved emoji. Field names are the column names.
 */
public class StickerInfo {
    public String FileName;
    public String Type;
    public String ImageName;
    public int Random;
    public float Rotation;
    public float Scale;
    public float X;
    public float Y;
}
