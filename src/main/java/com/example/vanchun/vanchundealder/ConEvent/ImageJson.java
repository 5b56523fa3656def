package com.example.vanchun.vanchundealder.ConEvent;

/**
 * One element of ImageJsons.file_data; no field of it is read or written by the app.
 */
public class ImageJson {
}
