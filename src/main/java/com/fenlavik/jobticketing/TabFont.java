/*
 * Carries a tab text's font name, size and style as a mutable bean whose fields all start null
 * until set.
 */
package com.fenlavik.jobticketing;

/**
 * The font of a tab text: name, size and style.
 */
public class TabFont
{
	private String name = null;
	private Integer size = null;
	private String style = null;

	public TabFont()
	{
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Integer getSize()
	{
		return size;
	}

	public void setSize(Integer size)
	{
		this.size = size;
	}

	public String getStyle()
	{
		return style;
	}

	public void setStyle(String style)
	{
		this.style = style;
	}
}
