package com.ralvotro.multiphotopicker.model;

import java.io.Serializable;

/**
 * A local picture: its file path, and whether it is ticked in the picker grid.
 */
public class ImageItem implements Serializable {
	/**
	 * Serializable so lists of pictures can travel as Intent extras, as "image_list" does.
	 */
	public String sourcePath;
	public boolean isSelected;
}
