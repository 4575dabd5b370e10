/*
 * A list of vocabulary/term tag pairs that can be read from and written to three forms: a
 * semicolon-separated string, a "tags" attribute on an XML element, and a JSON array of objects
 * with "vocabulary" and "vocabularyTerm" keys. AddTag, addTag, addTags and MergeTags skip a tag
 * that indexOf already finds, so equality there follows TagLink.equals. Plain add, fromString and
 * fromJSON do not check, so duplicates can still get in. matches is a one-way, case-insensitive
 * subset test with a "*" wildcard, and compareTo and areEquivalent are built on it. getDifferences
 * lists tags found on only one side.
 */
package com.brilabex.types;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.ScriptFriendlyArrayList;
import com.brilabex.common.utils.StringUtilities;
import com.brilabex.diff.Difference;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.diff.NamedDifferenceObject;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TagCollection extends ArrayList<TagLink> implements IDiffableObject {

	// build a tag collection from a semicolon separated list of tag links
	public static TagCollection fromString(String serializedTags) throws Exception {
		TagCollection tags = new TagCollection();
		// A null or empty input gives an empty collection; otherwise each piece is trimmed, so " a
		// ; b " yields two tags, and repeated pieces are all kept.
		if(StringUtilities.isNonEmpty(serializedTags)) {
			String[] sTags = serializedTags.split(";");
			for(String sTag : sTags) {
				tags.add(TagLink.fromString(sTag.trim()));
			}
		}
		return tags;
	}
	
	// check to see if the collection contains a specified tag
	public boolean contains(TagLink tagLink) {
		int index = indexOf(tagLink);
		return (index >= 0);
	}
	
	// get the index into the collection for a specific tag
	public int indexOf(TagLink tagLink) {
		// step through all the tags
		for(int tagNo = 0; tagNo < this.size(); tagNo++) {
			TagLink tag = this.get(tagNo);
			
			if(tag.equals(tagLink))
				return tagNo;
		}
		
		// didn't find the tag
		return -1;
	}

	public Boolean ContainsTerm(String vocabularyName, String vocabularyTerm) {
		// Builds a probe TagLink, so the match follows TagLink.equals rather than the
		// case-insensitive vocabulary compare used by GetTerms.
		return contains(new TagLink(vocabularyName, vocabularyTerm));
		
	}


	// Gets the term of the first tag associated with the given vocabulary name 
	public String GetTerm(String vocabularyName) {
		for(TagLink tag : this) {
			// The vocabulary compare is case-sensitive here but case-insensitive in GetTerms, so
			// the two can disagree on the same data.
			if(tag.getVocabulary().equals(vocabularyName)) {
				return tag.getVocabularyTerm();
			}
		}
		return null;
	}
	
	// Gets all of the terms that are associated with the given vocabulary name
	public ScriptFriendlyArrayList<String> GetTerms(String vocabularyName) {
		// Returns an empty list, never null, when no tag has the vocabulary.
		ScriptFriendlyArrayList<String> terms = new ScriptFriendlyArrayList<String>();
		for(TagLink tag : this) {
			if(tag.getVocabulary().equalsIgnoreCase(vocabularyName)) {
				terms.add(tag.getVocabularyTerm());			
			}
		}
		return terms;
	}

	public void MergeTags(TagCollection tags) {
		for(TagLink tag : tags) {
			// contains checks the list as it grows, so a tag repeated inside the argument is still
			// added only once.
			if(!contains(tag)) {
				this.add(tag);
			}
		}
	}
		
	public void AddTag(String vocabulary, String vocabularyTerm) {
		if(!ContainsTerm(vocabulary, vocabularyTerm))
			this.add(new TagLink(vocabulary, vocabularyTerm));		
	}

	public void AddTag(JSONObject tagLink) throws Exception {
		// If either key is missing, nothing happens and no error is raised.
		if(tagLink.has("vocabulary") && tagLink.has("vocabularyTerm")) {
			String vocabulary = tagLink.getString("vocabulary");
			String vocabularyTerm = tagLink.getString("vocabularyTerm");
			AddTag(vocabulary, vocabularyTerm);
		}		
	}

	public void removeTag(TagLink tag) {
		// Only the first equal tag is removed; duplicates added through plain add stay.
		int index = indexOf(tag);
		if(index >= 0)
			this.remove(index);
	}

	public void RemoveTag(String vocabulary, String vocabularyTerm) {
		int index = indexOf(new TagLink(vocabulary, vocabularyTerm));
		if(index >= 0)
			this.remove(index);
	}

	public void RemoveTag(JSONObject tagLink) throws Exception {
		if(tagLink.has("vocabulary") && tagLink.has("vocabularyTerm")) {
			String vocabulary = tagLink.getString("vocabulary");
			String vocabularyTerm = tagLink.getString("vocabularyTerm");
			RemoveTag(vocabulary, vocabularyTerm);
		}		
	}

	public void addTag(TagLink newTag) {
		if(!contains(newTag)) {
			this.add(newTag);
		}
	}
	
	public void addTags(TagCollection newTags) {
		for(TagLink newTag : newTags) {
			if(!contains(newTag)) {
				this.add(newTag);
			}
		}
	}
	
	public int getLength() {
		return this.size();
	}

	@Override
	public String toString() {
		StringBuilder sbTags = new StringBuilder();
		boolean bFirst = true;
		// The separator goes before every tag except the first, so the result has no trailing
		// semicolon. An empty collection gives an empty string, which fromString reads back as no
		// tags.
		for(TagLink tag : this) {
			if(!bFirst)
				sbTags.append(";");
			else
				bFirst = false;
			sbTags.append(tag.toString());
		}
		return sbTags.toString();
	}

	/**
	 * Every tag in the argument must have a partner here with the same vocabulary and term,
	 * ignoring case, or with "*" as either term. For example, [Color:Red] matches [color:*], but
	 * does not match [Color:Red, Size:L]. Extra tags on this side are ignored.
	 */
	public boolean matches(TagCollection tagsToCompare) {
		// if we have no tags to compare then we return true
		if(tagsToCompare == null)
			return true;
		
		if(tagsToCompare.size() == 0)
			return true;
		
		for(TagLink tag : tagsToCompare) {
			boolean bFoundMatch = false;
			for(TagLink itemTag : this) {
				if(itemTag.getVocabulary().equalsIgnoreCase(tag.getVocabulary())) {
					if(itemTag.getVocabularyTerm().equalsIgnoreCase(tag.getVocabularyTerm()) ||
							itemTag.getVocabularyTerm().equals("*") || tag.getVocabularyTerm().equals("*")
							) {
						bFoundMatch = true;
						break;
					}
				}
			}
			
			// A single unmatched tag fails the whole check.
			if(!bFoundMatch)
				return false;
		}
		return true;
			
	}
	
	public int compareTo(TagCollection tags) {
		// Only 0 or -1 is ever returned, with 0 meaning the argument's tags are all matched here.
		if(matches(tags))
			return 0;
		else
			return -1;
	}
	
	@Override
	public TagCollection clone() {
		// ArrayList.clone is shallow, so the copy shares its TagLink objects with this list.
		return (TagCollection) super.clone();
	}

    public static boolean areEquivalent(TagCollection t1, TagCollection t2) {
        if(t1 == null) {
            if(t2 == null) {
                return true;
            } else {
                return false;
            }
        } else if (t2 == null) {
            return false;
        } else {
            // Because matches is one-way, swapping the arguments can change the result: with
            // t1=[A:x, B:y] and t2=[A:x] this gives true, but the reverse gives false.
            return t1.matches(t2);
        }
    }
	
	public static TagCollection fromXML(Element element) throws Exception {
		// DOM getAttribute returns an empty string for an absent attribute, which fromString turns
		// into an empty collection.
		return fromString(element.getAttribute("tags"));
	}

	public Element toXML(Document doc, String name) throws Exception {
		Element element = doc.createElement(name);

		element.setAttribute("tags", toString());
		
		return element;
	}

	public static TagCollection fromJSON(JSONArray jsonArray) throws Exception
	{
		TagCollection tags = new TagCollection();
		// A null array gives an empty collection.
		if (jsonArray == null)
		{
			return tags;
		}
	
		int nRows = jsonArray.length();
		for (int rowNo = 0; rowNo < nRows; rowNo++)
		{
			// Every row must be a JSON object with both keys, or the org.json getter throws and
			// the whole parse fails. Values are not trimmed or de-duplicated, unlike fromString
			// trimming and AddTag.
			JSONObject jsonRow = jsonArray.getJSONObject(rowNo);
			TagLink tag = new TagLink();
			tag.setVocabulary(jsonRow.getString("vocabulary"));
			tag.setVocabularyTerm(jsonRow.getString("vocabularyTerm"));
			tags.add(tag);
		}
	
		return tags;
	}
	
	public JSONArray toJSON() throws Exception
	{
		JSONArray jsonArray = JSONUtilities.createJSONArray();
		
		Iterator<TagLink> iter = iterator();
		while(iter.hasNext()) {
			TagLink tagLink = iter.next();
			JSONObject jsonTag = JSONUtilities.createJSON();
			
			jsonTag.put("vocabulary", tagLink.getVocabulary());
			jsonTag.put("vocabularyTerm", tagLink.getVocabularyTerm());
			
			jsonArray.put(jsonTag);
		}
	
		return jsonArray;
	}
	

	@Override
    public DifferenceCollection getDifferences(IDiffableObject other) {
        // Uses exact TagLink equality, not the wildcard rules in matches. Tags only here become
        // REMOVE, tags only in other become ADD, and any other type gives an empty result.
        DifferenceCollection differences = new DifferenceCollection();

        if (other instanceof TagCollection) {
            TagCollection otherTags = (TagCollection) other;

            for(TagLink tag : this) {
                if(!otherTags.contains(tag)) {
                    differences.add(new Difference(Difference.DiffType.REMOVE, TagLink.class.getSimpleName(), new NamedDifferenceObject(tag.getVocabulary(), tag.getVocabularyTerm(), tag)));
                }
            }

        for(TagLink otherTag : otherTags) {
                if(!this.contains(otherTag)) {
                    differences.add(new Difference(Difference.DiffType.ADD, TagLink.class.getSimpleName(), new NamedDifferenceObject(otherTag.getVocabulary(), otherTag.getVocabularyTerm(), otherTag)));
                }
            }
        }

        return differences;
    }
}
