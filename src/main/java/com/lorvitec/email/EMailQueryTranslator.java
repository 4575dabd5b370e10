/*
 * Converts a SQL-style WHERE clause into a JavaMail SearchTerm tree in two passes.
 * translate(String) first splits the text into operator, parenthesis, quoted-string and word
 * tokens in whereTokens, using a one-token pushback stack so that multi-character operators such
 * as "!==" or "<<=" can be built up one character at a time. The no-argument translate and
 * translateTerm then walk those tokens by recursive descent, sharing the whereCursor index, and
 * build AndTerm, OrTerm and NotTerm nodes over the inner term classes. The inner terms match
 * header or body text case-insensitively with '*' wildcards, or compare header values as strings,
 * and a doubled operator makes them also search nested MIME parts. whereTokens and whereCursor are
 * per-instance state that each call to translate(String) resets.
 */
package com.lorvitec.email;

import com.lorvitec.util.IEException;

import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.AndTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.NotTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

/************************************************************************
 *
 * Translates a SQL WHERE clause into a 
 * javax.mail.search.SearchTerm. Uses text
 * comparison heuristics designed to produce
 * the expected behavior on email messages instead of the
 * expected behavior on relational database columns.
 *
 ************************************************************************/
public class EMailQueryTranslator {

  /**
   * Bundle name handed to IEException; every syntax error raised here uses key "2" of that bundle
   * with the trimmed clause as its argument.
   */
  private static final String RESOURCE = "com.lorvitec.email.EMailResource";
	
  /**
   * Creates and uses an e-mail query translator to convert the specified
   * SQL WHERE clause into a search term.
   */
  public static SearchTerm translateWhereClause(String whereClause) throws IEException {
    // A fresh instance per call keeps the whereTokens and whereCursor of this translation apart
    // from any other.
    EMailQueryTranslator eqt = new EMailQueryTranslator();
    return eqt.translate(whereClause);
  }
	
  /**
   * Converts the specified SQL WHERE clause into a search term.
   */
  public SearchTerm translate(String sqlwhere) throws IEException {
    // A null clause yields null rather than an error, whereas an empty or blank clause produces no
    // tokens, so translate() returns null and the syntax error below is thrown.
    if (sqlwhere == null) {
      return null;
    }
    // tokenize sqlwhere
    String where = sqlwhere.trim();
    StringTokenizer tok;
    String token;
    // Pushback stack: when an operator needs one token of lookahead and the token read is not part
    // of it, that token is pushed here and getNextToken hands it back on the next call.
    Stack stack = new Stack();
    // Delimiters come back as tokens, so "a<=1" yields "a", "<", "=", "1" and the branches below
    // rejoin the operator characters.
    tok = new StringTokenizer(where, whitespace + "()'<=>!&|", true);
    whereTokens = new Vector();
    // Parenthesis depth, starting at 1 so that a ")" with no matching "(" drops it to 0 and ends
    // tokenizing; everything after that point is ignored.
    int level = 1;
    while ((token = getNextToken(tok, stack)) != null) {
      if (token.length() == 1 && whitespace.indexOf(token) != -1) {
      	continue;
      }
      else if (token.equals(")")) {
        level--;
        if (level < 1) {
          break;
        }
        whereTokens.addElement(token);
      }
      else if (token.equals("(")) {
        whereTokens.addElement(token);
        level++;
      }
      else if (token.equals("'")) {
        // A quoted value is rebuilt from raw tokenizer output, bypassing getNextToken, so spaces
        // and operator characters inside the quotes are kept; 'a & b' becomes one token, quotes
        // included, which translateTerm strips later. With no closing quote the rest of the clause
        // is taken.
        StringBuffer stb = new StringBuffer("'");
        while (tok.hasMoreTokens()) {
          String childToken = tok.nextToken();
          stb.append(childToken);
          if (childToken.equals("'")) {
            break;
          }
        }
        whereTokens.addElement(stb.toString());
      }
      else if (token.equals("=") ) {
        // One token of lookahead: "==" becomes the doubled equality token, otherwise the lone "="
        // is kept and the looked-ahead token is pushed back. An operator at the very end of the
        // clause is a syntax error.
        String t = getNextToken(tok, stack);
        if (t == null) {
          throw new IEException(RESOURCE, "2", new Object[] { where });
        }
        else if (t.equals("=")) { // strict equality
          whereTokens.addElement("==");
        }
        else {
          whereTokens.addElement(token);
          stack.push(t);
        }
      }
      else if (token.equals("!")) {
        // Recognises "!==" and "!="; a lone "!" is kept as the negation prefix that translateTerm
        // applies to the next operand. Because getNextToken skips whitespace, "! =" reads the same
        // as "!=".
        String t = getNextToken(tok, stack);
        if (t == null) {
          throw new IEException(RESOURCE, "2", new Object[] { where });
        }
        else if (t.equals("=")) {
          t = getNextToken(tok, stack);
          if (t == null) {
            throw new IEException(RESOURCE, "2", new Object[] { where });
          }
          else if (t.equals("=")) { // strict equality
            whereTokens.addElement("!==");
          }
          else {
            whereTokens.addElement("!=");
            stack.push(t);
          }
        }
        else {
          whereTokens.addElement(token);
          stack.push(t);
        }
      }
      else if (token.equals("<") ) {
        // Recognises "<=", "<<" and "<<=", and maps "<>" to "!="; for example "date << 'x'" yields
        // the token "<<".
        String t = getNextToken(tok, stack);
        if (t == null) {
          throw new IEException(RESOURCE, "2", new Object[] { where });
        }
        else if (t.equals("=")) {
          whereTokens.addElement("<=");
        }
        else if (t.equals(">")) { // "<>" is treated as "!="
          whereTokens.addElement("!=");
        }
        else if (t.equals("<")) {  // strict inequality
          t = getNextToken(tok, stack);
          if (t == null) {
            throw new IEException(RESOURCE, "2", new Object[] { where });
          }
          else if (t.equals("=")) {
            whereTokens.addElement("<<=");
          }
          else {
            whereTokens.addElement("<<");
            stack.push(t);
          }
        }
        else {
          whereTokens.addElement(token);
          stack.push(t);
        }
      }
      else if (token.equals(">") ) {
        // Same scheme for the greater-than family: ">=", ">>" and ">>=".
        String t = getNextToken(tok, stack);
        if (t == null) {
          throw new IEException(RESOURCE, "2", new Object[] { where });
        }
        else if (t.equals("=")) {
          whereTokens.addElement(">=");
        }
        else if (t.equals(">")) { // strict inequality
          t = getNextToken(tok, stack);
          if (t == null) {
            throw new IEException(RESOURCE, "2", new Object[] { where });
          }
          else if (t.equals("=")) {
            whereTokens.addElement(">>=");
          }
          else {
            whereTokens.addElement(">>");
            stack.push(t);
          }
        }
        else {
          whereTokens.addElement(token);
          stack.push(t);
        }
      }
      else {
        // Words and the "&" and "|" connectives pass through unchanged, so a field name, operator
        // and value end up as three consecutive entries.
        whereTokens.addElement(token);
      }
    }
    // translate whereTokens
    whereCursor = 0;
    // translate() returns null for any structural problem, such as a missing operand, an unknown
    // connective or operator, or a missing ")", and all of these are reported here as one syntax
    // error naming the whole clause.
    SearchTerm term = translate();
    if (term == null) {
      throw new IEException(RESOURCE, "2", new Object[] { where });
    }
    return term;
  }
	
  private static final String whitespace = " \t\r\n";
	
  /**
   * Returns the pushed-back token if there is one, otherwise the next tokenizer token, skipping
   * single whitespace characters in both cases; null means the input is exhausted. Each push in
   * translate(String) is followed by a pop on the next call, so the stack holds at most one entry.
   */
  private String getNextToken(StringTokenizer tok, Stack stack) {
    if (!stack.empty()) {
      String token = (String) stack.pop();
      if (token.length() > 1 || whitespace.indexOf(token) == -1) {
        return token;
      }
    }
    while (tok.hasMoreTokens()) {
      String token = tok.nextToken();
      if (token.length() > 1 || whitespace.indexOf(token) == -1) {
        return token;
      }
    }
    return null;
  }
	
  /**
   * Flat token list built by translate(String) and consumed left to right by translate() and
   * translateTerm().
   */
  private Vector whereTokens;
  /**
   * Index of the next unread entry in whereTokens; the parse methods advance it, and translate()
   * steps it back by one to leave a ")" for the enclosing translateTerm.
   */
  private int whereCursor;
	
  // "&" binds tighter than "|": AND terms are folded on the stack,
  // the remaining entries are OR'ed together.
  private SearchTerm translate() {
    // One entry per OR operand; "&" replaces the top entry with its AND, so "a=1 | b=2 & c=3"
    // leaves [a=1, And(b=2, c=3)] and yields Or(a=1, And(b=2, c=3)).
    Stack stack = new Stack();
    SearchTerm term = translateTerm();
    if (term == null) {
      return null;
    }
    stack.push(term);
    while (whereCursor < whereTokens.size()) {
      String oper = (String) whereTokens.elementAt(whereCursor++);
      // A ")" ends this group; stepping the cursor back lets the translateTerm that opened the
      // group check for it and consume it.
      if (oper.equals(")")) {
        whereCursor--;
        break;
      }
      term = translateTerm();
      if (term == null) {
        return null;
      }
      // Connectives are the single characters "&" and "|"; SQL words such as AND or OR reach the
      // final branch and make the whole parse fail.
      if (oper.equalsIgnoreCase("&")) {
        SearchTerm term2 = (SearchTerm) stack.pop();
        stack.push(new AndTerm(term2, term));
      }
      else if (oper.equalsIgnoreCase("|")) {
        stack.push(term);
      }
      else {
        return null;
      }
    }
    int z = stack.size();
    // A single operand is returned as is; two or more become one OrTerm in the order they
    // appeared.
    if (z < 2) {
      return (SearchTerm) stack.pop();
    }
    else {
      SearchTerm[] terms = new SearchTerm[z];
      for (int i = 0; i < z; i++) {
        terms[i] = (SearchTerm) stack.elementAt(i);
      }
      return new OrTerm(terms);
    }
  }
	
  /**
   * Parses one operand at whereCursor: a parenthesised group, a "!"-negated operand, or a field,
   * operator and value triple. It returns null when the tokens run out or do not fit, and callers
   * pass that up as a syntax error.
   */
  private SearchTerm translateTerm() {
    if (whereCursor >= whereTokens.size()) {
      return null;
    }
    String token = (String) whereTokens.elementAt(whereCursor++);
    SearchTerm term = null;
    if (token.equals("(")) {
      term = translate();
      if (term == null) {
        return null;
      }
      if (whereCursor >= whereTokens.size()) {
        return null;
      }
      token = (String) whereTokens.elementAt(whereCursor++);
      if (!token.equals(")")) {
        return null;
      }
      return term;
    }
    else if (token.equals(")")) {
      return null;
    }
    else if (token.equalsIgnoreCase("!")) {
      term = translateTerm();
      if (term == null) {
        return null;
      }
      return new NotTerm(term);
    }
    else {
      if (whereCursor >= whereTokens.size()) {
        return null;
      }
      String oper = (String) whereTokens.elementAt(whereCursor++);
      if (whereCursor >= whereTokens.size()) {
        return null;
      }
      String value = (String) whereTokens.elementAt(whereCursor++);
      // Quotes are removed only when the value both starts and ends with one; unquoted values are
      // single tokens and so cannot contain spaces or operator characters.
      if (value.startsWith("'") && value.endsWith("'")) {
        value = value.substring(1, value.length() - 1);
      }
      /** special hack for OBID **/
      if (token.equalsIgnoreCase("obid")) {
        int obidx = value.indexOf('|');
        if (obidx != -1) {
          // discard type and id
          value = value.substring(obidx + 1);
        }
        obidx = value.lastIndexOf(':');
        if (obidx != -1) {
          // discard instance
          value = value.substring(0, obidx);
        }
        token = "message-id"; 
      }
      // body accepts only the equality operators; any other operator leaves term null and the
      // clause is rejected. The doubled forms pass true, which lets the body term look past the
      // first MIME part.
      if (token.equalsIgnoreCase("body")) {
        if (oper.equals("=")) {
          term = new EqualBodyTerm(value, false);
        }
        else if (oper.equals("!=")) {
          term = new NotTerm(new EqualBodyTerm(value, false));
        }
        else if (oper.equals("==")) {
          term = new EqualBodyTerm(value, true);
        }
        else if (oper.equals("!==")) {
          term = new NotTerm(new EqualBodyTerm(value, true));
        }
      }
      else if (token.equalsIgnoreCase("flag")) {
        if (oper.equals("=")) {
          term = new FlagTerm(FlagUtilities.getFlagForName(value), true);
        }
        else if (oper.equals("!=")) {
          term = new FlagTerm(FlagUtilities.getFlagForName(value), false);
        }
      }
      else {
        // Any other field name is taken as a header name. "<=" and ">=" are built as the negation
        // of the opposite strict comparison, so a message lacking the header counts as lower than
        // any value: it matches "<" and "<=" but not ">" or ">=".
        if (oper.equals("=")) {
          term = new EqualHeaderTerm(token, value, false);
        }
        else if (oper.equals("!=")) {
          term = new NotTerm(new EqualHeaderTerm(token, value, false));
        }
        else if (oper.equals("<")) {
          term = new LessHeaderTerm(token, value, false);
        }
        else if (oper.equals("<=")) {
          term = new NotTerm(new GreaterHeaderTerm(token, value, false));
        }
        else if (oper.equals(">")) {
          term = new GreaterHeaderTerm(token, value, false);
        }
        else if (oper.equals(">=")) {
          term = new NotTerm(new LessHeaderTerm(token, value, false));
        }
        else if (oper.equals("==")) {
          term = new EqualHeaderTerm(token, value, true);
        }
        else if (oper.equals("!==")) {
          term = new NotTerm(new EqualHeaderTerm(token, value, true));
        }
        else if (oper.equals("<<")) {
          term = new LessHeaderTerm(token, value, true);
        }
        else if (oper.equals("<<=")) {
          term = new NotTerm(new GreaterHeaderTerm(token, value, true));
        }
        else if (oper.equals(">>")) {
          term = new GreaterHeaderTerm(token, value, true);
        }
        else if (oper.equals(">>=")) {
          term = new NotTerm(new LessHeaderTerm(token, value, true));
        }
      }
      return term;
    }
  }
	
  /**
   * Wildcard modes chosen from where '*' appears in a value; shared by the body and header
   * equality terms.
   */
  private static final int PREFIX = 0;
  private static final int SUFFIX = 1;
  private static final int SUBSTRING = 2;
  private static final int EXACT = 3;
	
  /**
   * Matches a message's text content against a wildcard pattern, ignoring case. With deep set, a
   * multipart message matches if any text part at any nesting depth matches; otherwise only the
   * first part is tested.
   */
  private class EqualBodyTerm extends SearchTerm {
    private boolean deep;
    private int mode;
    private String pattern;
		
    /**
     * A leading and a trailing '*' select SUBSTRING, a leading one SUFFIX, a trailing one PREFIX
     * and none EXACT; "*invoice*" gives SUBSTRING "invoice" and "Re:*" gives PREFIX "re:". Only
     * the ends are examined, so an inner '*' is literal, and a lone "*" becomes SUFFIX with an
     * empty pattern, which matches any text.
     */
    public EqualBodyTerm(String value, boolean strict) {
      this.deep = strict;
      if (value.startsWith("*")) {
        String v = value.substring(1).toLowerCase();
        if (v.endsWith("*")) {
          pattern = v.substring(0, v.length() - 1);
          mode = SUBSTRING;
        }
        else {
          pattern = v;
          mode = SUFFIX;
        }
      }
      else if (value.endsWith("*")) {
        pattern = value.substring(0, value.length() - 1).toLowerCase();
        mode = PREFIX;
      }
      else {
        pattern = value.toLowerCase();
        mode = EXACT;
      }
    }
		
    /**
     * A String body is matched whole, a multipart body part by part, and any other content never
     * matches. Any failure, including a message that is not a MimeMessage, is rethrown unchecked
     * carrying only the original message text.
     */
    public boolean match(Message msg) {
      try {
        Object content = ((MimeMessage) msg).getContent();
        if (content instanceof String) {
          return match((String) content);
        }
        else if (content instanceof MimeMultipart) {
          return match((MimeMultipart) content);
        }
        else {
          return false;
        }
      } catch (Exception e) {
        throw new RuntimeException(e.getLocalizedMessage());
      }
    }
		
    /**
     * Without deep, the first part alone decides: its text result is returned, and a non-text
     * first part gives false. With deep, every part is tried; a matching text part or nested
     * multipart returns true, other content is skipped, and an empty multipart gives false.
     */
    private boolean match(MimeMultipart mp) {
      try {
        int m = mp.getCount();
        for (int i = 0; i < m; i++) {
          Object content = ((MimeBodyPart) mp.getBodyPart(i)).getContent();
          if (content instanceof String) {
            boolean match = match((String) content);
            if (match || !deep) {
              return match;
            }
          }
          else if (!deep) {
            return false;
          }
          else if (content instanceof MimeMultipart) {
            if (match((MimeMultipart) content)) {
              return true;
            }
          }
        }
      } catch (Exception e) {
        throw new RuntimeException(e.getLocalizedMessage());
      }
      return false;
    }
		
    /**
     * EXACT compares the whole content, so a body with a trailing newline does not equal a pattern
     * without one; the other modes lowercase the content before comparing it with the already
     * lowercased pattern.
     */
    private boolean match(String value) {
      if (value == null) {
        return false;
      }
      else if (mode == EXACT) {
        return value.equalsIgnoreCase(pattern);
      }
      else if (mode == PREFIX) {
        return value.toLowerCase().startsWith(pattern);
      }
      else if (mode == SUFFIX) {
        if (pattern.length() < 1) {
          return true;
        }
        return value.toLowerCase().endsWith(pattern);
      }
      else {
        return value.toLowerCase().indexOf(pattern) != -1;
      }
    }
  }
	
  /**
   * Wildcard match on the values of one named header, with the pattern parsed the same way as in
   * EqualBodyTerm. Without deep only the message's own headers are read; with deep, a miss there
   * falls through to the headers of every MIME part, recursing into nested multiparts.
   */
  private class EqualHeaderTerm extends SearchTerm {
    private boolean deep;
    private String headerName;
    private int mode;
    private String pattern;
		
    public EqualHeaderTerm(String name, String value, boolean strict) {
      this.headerName = name;
      this.deep = strict;
      if (value.startsWith("*")) {
        String v = value.substring(1).toLowerCase();
        if (v.endsWith("*")) {
          pattern = v.substring(0, v.length() - 1);
          mode = SUBSTRING;
        }
        else {
          pattern = v;
          mode = SUFFIX;
        }
      }
      else if (value.endsWith("*")) {
        pattern = value.substring(0, value.length() - 1).toLowerCase();
        mode = PREFIX;
      }
      else {
        pattern = value.toLowerCase();
        mode = EXACT;
      }
    }
		
    /**
     * getHeader returns every value of the header, or null when it is absent, which never matches
     * here.
     */
    public boolean match(Message msg) {
      try {
        MimeMessage mm = (MimeMessage) msg;
        boolean match = match(mm.getHeader(headerName));
        if (match || !deep) {
          return match;
        }
        Object content = mm.getContent();
        if (content instanceof MimeMultipart) {
          return match((MimeMultipart) content);
        }
        else {
          return false;
        }
      } catch (Exception e) {
        throw new RuntimeException(e.getLocalizedMessage());
      }
    }
		
    private boolean match(MimeMultipart mp) {
      try {
        int m = mp.getCount();
        for (int i = 0; i < m; i++) {
          MimeBodyPart mbp = (MimeBodyPart) mp.getBodyPart(i);
          if (match(mbp.getHeader(headerName))) {
            return true;
          }
          Object content = mbp.getContent();
          if (content instanceof MimeMultipart) {
            if (match((MimeMultipart) content)) {
              return true;
            }
          }
        }
      } catch (Exception e) {
        throw new RuntimeException(e.getLocalizedMessage());
      }
      return false;
    }
		
    /**
     * A header matches when any one of its values fits, so one match among several Received values
     * is enough. Because the null check comes first, a missing header fails even the empty SUFFIX
     * pattern, so "subject=*" selects only messages that have a Subject header.
     */
    private boolean match(String[] value) {
      if (value == null) {
        return false;
      }
      else if (mode == EXACT) {
        for (int i = 0; i < value.length; i++) {
          if (value[i].equalsIgnoreCase(pattern)) {
            return true;
          }
        }
      }
      else if (mode == PREFIX) {
        for (int i = 0; i < value.length; i++) {
          if (value[i].toLowerCase().startsWith(pattern)) {
            return true;
          }
        }
      }
      else if (mode == SUFFIX) {
        if (pattern.length() < 1) {
          return true;
        }
        for (int i = 0; i < value.length; i++) {
          if (value[i].toLowerCase().endsWith(pattern)) {
            return true;
          }
        }
      }
      else {
        for (int i = 0; i < value.length; i++) {
          if (value[i].toLowerCase().indexOf(pattern) != -1) {
            return true;
          }
        }
      }
      return false;
    }
  }
	
  /**
   * Selects messages where some value of the named header sorts before the given value, comparing
   * text case-insensitively with no wildcards. Because the comparison is on strings, "10" counts
   * as less than "9".
   */
  private class LessHeaderTerm extends SearchTerm {
    private boolean deep;
    private String headerName;
    private String pattern;
		
    public LessHeaderTerm(String name, String value, boolean strict) {
      this.headerName = name;
      this.pattern = value;
      this.deep = strict;
    }
		
    public boolean match(Message msg) {
      try {
        MimeMessage mm = (MimeMessage) msg;
        boolean match = match(mm.getHeader(headerName));
        if (match || !deep) {
          return match;
        }
        Object content = mm.getContent();
        if (content instanceof MimeMultipart) {
          return match((MimeMultipart) content);
        }
        else {
          return false;
        }
      } catch (Exception e) {
        throw new RuntimeException(e.getLocalizedMessage());
      }
    }

    private boolean match(MimeMultipart mp) {
      try {
        int m = mp.getCount();
        for (int i = 0; i < m; i++) {
          MimeBodyPart mbp = (MimeBodyPart) mp.getBodyPart(i);
          if (match(mbp.getHeader(headerName))) {
            return true;
          }
          Object content = mbp.getContent();
          if (content instanceof MimeMultipart) {
            if (match((MimeMultipart) content)) {
              return true;
            }
          }
        }
      } catch (Exception e) {
        throw new RuntimeException(e.getLocalizedMessage());
      }
      return false;
    }
		
    /**
     * A missing header counts as less than any value. At the top level this returns true before
     * the deep search is reached, and during the deep search any part lacking the header also
     * matches.
     */
    private boolean match(String[] value) {
      if (value == null) {
        return true;
      }
      for (int i = 0; i < value.length; i++) {
        if (value[i].compareToIgnoreCase(pattern) < 0) {
          return true;
        }
      }
      return false;
    }
  }
	
  /**
   * Mirror of LessHeaderTerm for values sorting after the given one, except that a missing header
   * never matches, so with deep set the parts are still searched when the top-level header is
   * absent.
   */
  private class GreaterHeaderTerm extends SearchTerm {
    private boolean deep;
    private String headerName;
    private String pattern;
		
    public GreaterHeaderTerm(String name, String value, boolean strict) {
      this.headerName = name;
      this.pattern = value;
      this.deep = strict;
    }
		
    public boolean match(Message msg) {
      try {
        MimeMessage mm = (MimeMessage) msg;
        boolean match = match(mm.getHeader(headerName));
        if (match || !deep) {
          return match;
        }
        Object content = mm.getContent();
        if (content instanceof MimeMultipart) {
          return match((MimeMultipart) content);
        }
        else {
          return false;
        }
      } catch (Exception e) {
        throw new RuntimeException(e.getLocalizedMessage());
      }
    }
		
    private boolean match(MimeMultipart mp) {
      try {
        int m = mp.getCount();
        for (int i = 0; i < m; i++) {
          MimeBodyPart mbp = (MimeBodyPart) mp.getBodyPart(i);
          if (match(mbp.getHeader(headerName))) {
            return true;
          }
          Object content = mbp.getContent();
          if (content instanceof MimeMultipart) {
            if (match((MimeMultipart) content)) {
              return true;
            }
          }
        }
      } catch (Exception e) {
        throw new RuntimeException(e.getLocalizedMessage());
      }
      return false;
    }

    private boolean match(String[] value) {
      if (value == null) {
        return false;
      }
      for (int i = 0; i < value.length; i++) {
        if (value[i].compareToIgnoreCase(pattern) > 0) {
          return true;
        }
      }
      return false;
    }
  }
	
}
