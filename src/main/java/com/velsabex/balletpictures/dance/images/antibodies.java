package com.velsabex.balletpictures.dance.images;

/**
 * The details value an AdRecord carries.
 */
public class antibodies {
}
