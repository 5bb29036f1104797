package com.ralvotro.multiphotopicker.util;

/**
 * Description : Application level constants
 */
public class CustomConstants {

    /**
     * Application name
     */
    public static final String APPLICATION_NAME = "myApp";

    /**
     * Name to store images inside preferences
     */
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";

    /**
     * Maximum number of images
     */
    public static final int MAX_IMAGE_SIZE = 3;



}
