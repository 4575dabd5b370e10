/*
 * Holds a tag as a vocabulary and a term. fromString parses the "vocabulary:term" text and
 * toString writes it back. equals and hashCode both work from the two strings, so equal tags hash
 * alike.
 */
package com.brilabex.types;

/**
 * A tag: a term of a vocabulary, written "vocabulary:term".
 */
public class TagLink {

	private String _vocabulary = "";
	private String _vocabularyTerm = "";

	public TagLink() {
	}

	public TagLink(String vocabulary, String vocabularyTerm) {
		_vocabulary = vocabulary;
		_vocabularyTerm = vocabularyTerm;
	}

	public String getVocabulary() {
		return _vocabulary;
	}

	public void setVocabulary(String value) {
		_vocabulary = value;
	}

	public String getVocabularyTerm() {
		return _vocabularyTerm;
	}

	public void setVocabularyTerm(String value) {
		_vocabularyTerm = value;
	}

	/**
	 * Reads "vocabulary:term"; text with no colon is a vocabulary with an empty term.
	 */
	public static TagLink fromString(String value) {
		// Splits at the first colon only: "a:b:c" gives vocabulary "a" and term "b:c". Both parts
		// are trimmed, so " geo : north " gives "geo" and "north". A null value throws
		// NullPointerException.
		int colon = value.indexOf(':');
		if (colon < 0) {
			return new TagLink(value.trim(), "");
		}
		return new TagLink(value.substring(0, colon).trim(), value.substring(colon + 1).trim());
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TagLink)) {
			return false;
		}
		TagLink tag = (TagLink) other;
		// String.valueOf lets null fields be compared as the text "null".
		return String.valueOf(_vocabulary).equals(String.valueOf(tag._vocabulary))
				&& String.valueOf(_vocabularyTerm).equals(String.valueOf(tag._vocabularyTerm));
	}

	@Override
	public int hashCode() {
		// Equal tags have equal vocabulary:term text, so hashing that text matches equals.
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return _vocabulary + ":" + _vocabularyTerm;
	}
}
