package com.dorvozo.foods.basefoods;

/**
 * Name and description accessors, implemented here by DefaultFood and its subclasses.
 */
public interface Manna {
	public String getName();
	public void setName(String newName);
	public String getDescription();
	public void setDescription(String description);
}
