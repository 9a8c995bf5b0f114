/*
 * Holds one piece of wrapped text.
 */
package com.core;

/**
 * <p>折行后一行里的一段文字
 */
public final class Word {
	private String text;

	public Word(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}
}
