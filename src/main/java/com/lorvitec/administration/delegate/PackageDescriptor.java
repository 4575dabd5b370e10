/*
 * Holds an application package description in memory and converts it to and from an XML descriptor
 * at META-INF/ptc_application.xml, stored in a jar or in an unpacked directory. The model is a
 * name, a description, an optional default repository type (keyed by a null name) and a list of
 * named repository types. Each repository type owns type ids that carry super types and inline
 * schema text. Setters create missing repository types and type ids on demand. write serialises
 * the model into an existing jar, storing each schema as its own numbered entry; read parses the
 * descriptor back and loads schema text from the entries it names.
 */
package com.lorvitec.administration.delegate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class PackageDescriptor
{
    private static final String META_INF = "META-INF";

    /**
     * Fixed entry path of the descriptor. write replaces this entry, and read looks it up inside a
     * jar or relative to a directory.
     */
    private static final String APP_XML = META_INF + "/ptc_application.xml";

    private static final String PACKAGE_ELEM = "package";

    private static final String NAME_ELEM = "name";

    private static final String DESCRIPTION_ELEM = "description";

    private static final String SUPER_ELEM = "supertype";

    private static final String REPOTYPE_ELEM = "repositorytype";

    private static final String TYPEID_ELEM = "typeid";

    private static final String SCHEMA_ELEM = "schema";

    private static final String DEFAULT_ATT = "default";

    /**
     * Indentation unit, written as whitespace text nodes into the DOM. ONE_LEVEL prefixes children
     * of package, TWO_LEVEL children of repositorytype and THREE_LEVEL children of typeid.
     */
    private static final String ONE_LEVEL = "  ";

    private static final String TWO_LEVEL = ONE_LEVEL + ONE_LEVEL;

    private static final String THREE_LEVEL = TWO_LEVEL + ONE_LEVEL;

    /**
     * Returned by getPackageFileNamePrefix when the display name is null or contains no ASCII
     * letter or digit.
     */
    private static final String DEFAULT_PREFIX = PACKAGE_ELEM;

    private String description;

    private String name;

    /**
     * The repository type whose name is null. It is kept apart from repositoryTypes, which holds
     * only named types, and write emits it first with default="true".
     */
    private RepositoryType defaultRepositoryType;

    private Vector repositoryTypes;

    /**
     * Counter that names schema entries META-INF/0.xml, META-INF/1.xml and so on. write resets it
     * so numbering restarts at 0 on every call.
     */
    private int schemaIndex = 0;

    public PackageDescriptor()
    {
	super();
	name = null;
	description = null;
	repositoryTypes = new Vector(1);
    }

    public void setPackageName(String n)
    { name = n; }

    public String getPackageName()
    { return name; }

    public void setPackageDescription(String d)
    { description = d; }

    public String getPackageDescription()
    { return description; }
    
    /**
     * Builds a camel-case identifier from whitespace-separated words. Each token is lower-cased
     * and stripped to ASCII letters and digits, and every kept token after the first gets an
     * upper-case first letter. Example: "My Cool-Package 2" gives tokens my, coolpackage, 2, which
     * join to "myCoolpackage2".
     */
    public static String getPackageFileNamePrefix(String displayName)
    {
        if (displayName == null) return DEFAULT_PREFIX;
        boolean isFirst = true;
        StringBuffer buf = new StringBuffer(displayName.length());
        StringTokenizer tokenizer = new StringTokenizer(displayName);
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken().toLowerCase();
            token = toAlphaNum(token);
            // A token with no letters or digits is dropped without clearing isFirst, so the next
            // kept token still starts lower-case: "-- Foo" gives "foo".
            if (token == null) continue;
            if (!isFirst)
            {
                char first = Character.toUpperCase(token.charAt(0));
                token = first + (token.length() > 1 ?
                        token.substring(1) : "");
            }
            else isFirst = false;
            buf.append(token);
        }
        return (buf.length() > 0 ? buf.toString() : DEFAULT_PREFIX);
    }

    /**
     * Keeps only A-Z, a-z and 0-9, so accented and other non-ASCII letters are dropped. It returns
     * null instead of an empty string so the caller can skip the token.
     */
    private static String toAlphaNum(String token)
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < token.length(); i++)
        {
            char a = token.charAt(i);
            if (isAlphaOrDigit(a)) buf.append(a);
        }
        return (buf.length() > 0 ? buf.toString() : null);
    }

    private static boolean isAlphaOrDigit(char a)
    { return isAlpha(a) || isDigit(a); }

    private static boolean isAlpha(char a)
    { return (a >= 'A' && a <= 'Z') || (a >= 'a' && a <= 'z'); }

    private static boolean isDigit(char a)
    { return a >= '0' && a <= '9'; }

    /**
     * Returns null, not an empty array, both when the repository type is unknown and when it has
     * no type ids. A null repoTypeId means the default type.
     */
    public String[] listTypeIds(String repoTypeId)
    {
	RepositoryType repoType = findRepositoryType(repoTypeId);
	if (repoType == null) return null;
	if (repoType.typeIds.size() == 0) return null;
	String[] result = new String[repoType.typeIds.size()];
	for (int i = 0; i < result.length; i++)
	    result[i] = ((TypeId)repoType.typeIds.elementAt(i)).name;
	return result;
    }

    /**
     * The default repository type appears as a null first element, followed by the named types in
     * insertion order. For example, a default plus types a and b gives {null, "a", "b"}. Returns
     * null when there are none at all.
     */
    public String[] listRepositoryTypes()
    {
	if (defaultRepositoryType == null && repositoryTypes.size() == 0)
	    return null;
	String[] result = new String[repositoryTypes.size() +
	    (defaultRepositoryType != null ? 1 : 0)];
	int count = 0;
	if (defaultRepositoryType != null)
	    result[count++] = null;
	for (int i = 0; i < repositoryTypes.size(); i++)
	    result[count++] = ((RepositoryType)repositoryTypes.elementAt(i)).name;
	return result;
    }

    /**
     * Vector.remove matches by equals, which TypeId does not override, so this removes exactly the
     * instance found by findTypeId.
     */
    public void removeTypeId(String repoTypeId, String typeId)
    {
	RepositoryType repoType = findRepositoryType(repoTypeId);
	if (repoType == null) return;
	TypeId typeIdEle = findTypeId(repoType, typeId);
	if (typeIdEle == null) return;
	repoType.typeIds.remove(typeIdEle);
    }

    /**
     * A null id selects the default type. Otherwise the first named type with an equal name wins,
     * and types with a null name are skipped.
     */
    private RepositoryType findRepositoryType(String id)
    {
	if (id == null)
	    return defaultRepositoryType;
	for (int i = 0; i < repositoryTypes.size(); i++)
	{
	    RepositoryType r = (RepositoryType)repositoryTypes.elementAt(i);
	    if (r.name == null) continue;
	    if (id.equals(r.name)) return r;
	}
	return null;
    }

    /**
     * Lookup-or-create: a new type with a null id becomes the default, and any other id is
     * appended to repositoryTypes. Every setter below goes through this, so callers need not
     * register types first.
     */
    private RepositoryType findRepositoryTypeCreate(String id)
    {
	RepositoryType r = findRepositoryType(id);
	if (r == null)
	{
	    r = new RepositoryType();
	    r.name = id;
	    if (id == null)
		defaultRepositoryType = r;
	    else
		repositoryTypes.addElement(r);
	}
	return r;
    }

    private TypeId findTypeId(RepositoryType repo, String id)
    {
	if (repo == null || id == null) return null;
	for (int i = 0; i < repo.typeIds.size(); i++)
	{
	    TypeId t = (TypeId)repo.typeIds.elementAt(i);
	    if (t.name == null) continue;
	    if (id.equals(t.name)) return t;
	}
	return null;
    }

    private TypeId findTypeIdCreate(RepositoryType repo, String id)
    {
	TypeId t = findTypeId(repo, id);
	if (t == null)
	{
	    t = new TypeId();
	    t.name = id;
	    repo.typeIds.addElement(t);
	}
	return t;
    }

    /**
     * A null superTypeId returns before anything is looked up, so it neither clears the value nor
     * creates the repository type.
     */
    public void setRepositoryTypeSuperType(String repoId, String superTypeId)
    {
	if (superTypeId == null) return;
	RepositoryType r = findRepositoryTypeCreate(repoId);
	r.superType = superTypeId;
    }

    public String getRepositoryTypeSuperType(String repoId)
    {
	RepositoryType repoType = findRepositoryType(repoId);
	return (repoType != null ? repoType.superType : null);
    }

    public void setRepositoryTypeDescription(String repoId, String description)
    {
	if (description == null) return;
	RepositoryType r = findRepositoryTypeCreate(repoId);
	r.description = description;
    }

    public String getRepositoryTypeDescription(String repoId)
    {
	RepositoryType repoType = findRepositoryType(repoId);
	return (repoType != null ? repoType.description : null);
    }

    /**
     * findTypeId never matches a null typeId, so each call with a null typeId appends another
     * nameless entry.
     */
    public void addTypeId(String repoId, String typeId)
    {
	RepositoryType r = findRepositoryTypeCreate(repoId);
	findTypeIdCreate(r, typeId);
    }

    /**
     * Appends to the list without checking for duplicates, so adding the same super type twice
     * records it twice. read uses this to rebuild every supertype element of a type id.
     */
    public void addTypeIdSuperType(String repoId, String typeId, 
	    String superTypeId)
    {
	if (superTypeId == null) return;
	RepositoryType r = findRepositoryTypeCreate(repoId);
	TypeId t = findTypeIdCreate(r, typeId);
	if (superTypeId != null)
	    t.superTypes.add(superTypeId);
    }

    /**
     * Replaces every recorded super type with the single given one, unlike addTypeIdSuperType,
     * which accumulates.
     */
    public void setTypeIdSuperType(String repoId, String typeId, 
	    String superTypeId)
    {
	if (superTypeId == null) return;
	RepositoryType r = findRepositoryTypeCreate(repoId);
	TypeId t = findTypeIdCreate(r, typeId);
	t.superTypes.clear();
	if (superTypeId != null)
	    t.superTypes.add(superTypeId);
    }

    /**
     * Returns only the first recorded super type; getTypeIdSuperTypes returns all of them.
     */
    public String getTypeIdSuperType(String repoId, String typeId)
    {
	if (typeId == null) return null;
	RepositoryType repoType = findRepositoryType(repoId);
	if (repoType == null) return null;
	TypeId t = findTypeId(repoType, typeId);
	return (t != null && !t.superTypes.isEmpty() ?
		(String)t.superTypes.get(0) : null);
    }

    /**
     * Returns null when typeId is null or the repository type is unknown. It returns an empty
     * array when the type id is unknown or has no super types.
     */
    public String[] getTypeIdSuperTypes(String repoId, String typeId)
    {
	if (typeId == null) return null;
	RepositoryType repoType = findRepositoryType(repoId);
	if (repoType == null) return null;
	TypeId t = findTypeId(repoType, typeId);
	if (t == null || t.superTypes.isEmpty()) return new String[0];
	String[] result = new String[t.superTypes.size()];
	t.superTypes.toArray(result);
	return result;
    }

    /**
     * The schema is kept as text in memory. write stores it as a separate jar entry, and read
     * fills it back from that entry.
     */
    public void setTypeIdSchema(String repoId, String typeId, String schema)
    {
	if (schema == null) return;
	RepositoryType r = findRepositoryTypeCreate(repoId);
	TypeId t = findTypeIdCreate(r, typeId);
	t.schema = schema;
    }

    public String getTypeIdSchema(String repoId, String typeId)
    {
	if (typeId == null) return null;
	RepositoryType repoType = findRepositoryType(repoId);
	if (repoType == null) return null;
	TypeId t = findTypeId(repoType, typeId);
	return (t != null ? t.schema : null);
    }

    /**
     * location must be an existing jar file, because each entry is merged into it. Schema entries
     * are written while the DOM is built, and the descriptor is written last. Each appendJarEntry
     * call copies the whole jar, so n schemas mean n + 1 full rewrites.
     */
    public void write(File location)
	throws IOException, ParserConfigurationException, TransformerException
    {
	// The reset is needed because appendTypeId advances the counter. Without it, a second write on
	// the same object would name schemas from where the last one stopped.
	schemaIndex = 0;
	DocumentBuilderFactory builderFactory =
	    DocumentBuilderFactory.newInstance();
	DocumentBuilder builder = builderFactory.newDocumentBuilder();
	Document doc = builder.newDocument();

	Element pack = doc.createElement(PACKAGE_ELEM);
        if (name != null)
            appendElement(pack, doc, NAME_ELEM, name, ONE_LEVEL);
        if (description != null)
            appendElement(pack, doc, DESCRIPTION_ELEM, description, ONE_LEVEL);
	// The default type is written first. appendRepositoryType returns at once when it is null, so
	// a descriptor without a default has only named types.
	appendRepositoryType(defaultRepositoryType, doc, pack, location);
	for (int i = 0; i < repositoryTypes.size(); i++)
	    appendRepositoryType((RepositoryType)repositoryTypes.elementAt(i),
		    doc, pack, location);
	doc.appendChild(pack);

	TransformerFactory transformerFactory = 
	    TransformerFactory.newInstance();
	Transformer transformer = 
	    transformerFactory.newTransformer();
	ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
	StreamResult result = new StreamResult(outStream);
	DOMSource source = new DOMSource(doc);
	// The transformer runs with default settings, so the layout of the output comes only from the
	// whitespace text nodes added by appendElement.
	transformer.transform(source, result);
	outStream.flush();

	appendJarEntry(location, APP_XML, outStream.toByteArray());
    }

    /**
     * Layout helper. An empty parent first gets a newline so its first child starts on a new line.
     * Each child is then preceded by the indent and followed by a newline. Example: two children
     * under package give "<package>\n  <name>..</name>\n  <description>..</description>\n".
     */
    private void appendElement(Element parent, Document doc, Element e,
	    String level)
    {
	if (parent.getLastChild() == null)
	    parent.appendChild(doc.createTextNode("\n"));
	if (level != null)
	    parent.appendChild(doc.createTextNode(level));
	parent.appendChild(e);
	parent.appendChild(doc.createTextNode("\n"));
    }

    private void appendElement(Element parent, Document doc, String tag,
	    String value, String level)
    {
	Element e = doc.createElement(tag);
	e.appendChild(doc.createTextNode(value));
	appendElement(parent, doc, e, level);
    }

    private void appendRepositoryType(RepositoryType repoType, Document doc,
	    Element parent, File location)
	throws IOException
    {
	if (repoType == null) return;
	Element e = doc.createElement(REPOTYPE_ELEM);
	// The default type is marked by an attribute instead of a name element. read therefore sees no
	// name and maps it back to the null-keyed default.
	if (repoType.name == null)
	    e.setAttribute(DEFAULT_ATT, "true");
	else
	    appendElement(e, doc, NAME_ELEM, repoType.name, TWO_LEVEL);
	if (repoType.description != null)
	    appendElement(e, doc, DESCRIPTION_ELEM, repoType.description,
		    TWO_LEVEL);
	if (repoType.superType != null)
	    appendElement(e, doc, SUPER_ELEM, repoType.superType, TWO_LEVEL);
	for (int i = 0; i < repoType.typeIds.size(); i++)
	    appendTypeId((TypeId)repoType.typeIds.elementAt(i), doc, e, location);

	// Indents the closing tag to the element's own level; the parent's appendElement then adds the
	// trailing newline.
	e.appendChild(doc.createTextNode(ONE_LEVEL));
	appendElement(parent, doc, e, ONE_LEVEL);
    }

    private void appendTypeId(TypeId typeId, Document doc, Element parent,
	    File location)
	throws IOException
    {
	if (typeId == null) return;
	Element e = doc.createElement(TYPEID_ELEM);
	if (typeId.name != null)
	    appendElement(e, doc, NAME_ELEM, typeId.name, THREE_LEVEL);
	if (!typeId.superTypes.isEmpty())
	{
	    for (int i = 0; i < typeId.superTypes.size(); i++)
		appendElement(e, doc, SUPER_ELEM,
			(String)typeId.superTypes.get(i), THREE_LEVEL);
	}
	if (typeId.schema != null)
	{
	    // Schema text goes into its own entry, and the descriptor records only the entry path.
	    // Example: the first schema of a write becomes META-INF/0.xml.
	    String fileName = META_INF + "/" + schemaIndex++ + ".xml";
	    appendElement(e, doc, SCHEMA_ELEM, fileName,
		    THREE_LEVEL);
	    // getBytes uses the platform default charset. read decodes with new String, which also
	    // uses the default, so the round trip holds only on platforms with the same default.
	    appendJarEntry(location, fileName, typeId.schema.getBytes());
	}
	
	e.appendChild(doc.createTextNode(TWO_LEVEL));
	appendElement(parent, doc, e, TWO_LEVEL);
    }

    // Rebuilds the jar with the new entry first, followed by the existing
    // entries, then replaces the original file.
    private void appendJarEntry(File location, String nameToWrite,
	    byte [] entry)
	throws IOException
    {
	// Rebuilds the jar in a temp file created in the same directory as location, then swaps it in.
	// If an exception is thrown midway, the streams are not closed and the temp file stays behind.
	JarInputStream inStream = new JarInputStream(
		new FileInputStream(location));
	File temp = File.createTempFile("IxE", null, location.getParentFile());
	if (temp.exists()) temp.delete();
	// JarInputStream consumes the manifest and does not return it as an entry, so it is passed to
	// JarOutputStream, which writes it out. Without this the rewritten jar would lose its
	// manifest.
	JarOutputStream outStream = inStream.getManifest() != null ?
	    new JarOutputStream(new FileOutputStream(temp),
		    inStream.getManifest()) :
	    new JarOutputStream(new FileOutputStream(temp));
	JarEntry e = new JarEntry(nameToWrite);
	outStream.putNextEntry(e);
	outStream.write(entry);
	byte[] buffer = new byte[4048];
	int read;
	while ((e = inStream.getNextJarEntry()) != null)
	{
	    // Skips the old copy of an entry with the same name, so writing a path that already exists
	    // replaces that entry instead of duplicating it.
	    if (nameToWrite.equals(e.getName())) continue;
	    outStream.putNextEntry(e);
	    while ((read = inStream.read(buffer)) != -1)
		outStream.write(buffer, 0, read);
	}
	outStream.close();
	inStream.close();
	// The original is deleted before the rename. If the rename then fails, only the temp file
	// holds the data.
	if (!location.delete())
	    throw new IOException
		("unable to delete '" + location.getAbsolutePath() + "'");
	if (!temp.renameTo(location))
	    throw new IOException
		("unable to rename '" + temp.getAbsolutePath() + "' to '" +
		 location.getAbsolutePath() + "'");
    }

    /**
     * Accepts a jar file, an unpacked package directory or that directory's META-INF folder. It
     * returns null when no descriptor entry exists, and type ids without a name element are
     * skipped.
     */
    public static PackageDescriptor read(File location)
	throws IOException, ParserConfigurationException, SAXException
    {
	if (location.isDirectory())
	{
	    // Given the META-INF folder itself, moves up one level so entry paths such as
	    // META-INF/0.xml resolve against the package root.
	    if (META_INF.equals(location.getName()))
		location = location.getParentFile();
	    else
	    {
		File d = new File(location, META_INF);
		// A directory without a META-INF subfolder fails here instead of returning null like a
		// missing descriptor does.
		if (!d.exists())
		    throw new FileNotFoundException(d.getPath());
	    }
	}
	String xml = readStringEntry(location, APP_XML);
	if (xml == null)
	    return null;
	InputStream inStream = new ByteArrayInputStream(xml.getBytes()); 
	DocumentBuilderFactory builderFactory =
	    DocumentBuilderFactory.newInstance();
	// External general and parameter entities are disabled and entity references are not expanded,
	// so parsing does not load content from outside the descriptor text.
	builderFactory.setFeature(
		"http://xml.org/sax/features/external-general-entities", false);
	builderFactory.setFeature(
		"http://xml.org/sax/features/external-parameter-entities", false);
	builderFactory.setExpandEntityReferences(false);
	DocumentBuilder builder = builderFactory.newDocumentBuilder();
	Document doc = builder.parse(inStream);
	Element packageTag = doc.getDocumentElement();

	PackageDescriptor p = new PackageDescriptor();
	Element e = getTagByName(packageTag, NAME_ELEM);
	if (e != null)
	    p.setPackageName(getText(e));
	e = getTagByName(packageTag, DESCRIPTION_ELEM);
	if (e != null)
	    p.setPackageDescription(getText(e));
	// getElementsByTagName matches descendants at any depth in document order, not only direct
	// children of package.
	NodeList repoTypeTags =
	    packageTag.getElementsByTagName(REPOTYPE_ELEM);
	for (int i = 0; repoTypeTags != null && i < repoTypeTags.getLength(); i++)
	    processRepositoryType(p, (Element)repoTypeTags.item(i), location);
	return p;
    }

    private static void processRepositoryType(PackageDescriptor p,
	    Element repoTypeTag, File location)
	throws IOException
    {
	if (repoTypeTag == null) return;

	// A repositorytype without a name element keeps a null id, so its data goes into the default
	// type.
	String repoTypeId = null;
	Element e = getTagByName(repoTypeTag, NAME_ELEM);
	if (e != null)
	    repoTypeId = getText(e);

        e = getTagByName(repoTypeTag, DESCRIPTION_ELEM);
        if (e != null)
            p.setRepositoryTypeDescription(repoTypeId, getText(e));

	e = getTagByName(repoTypeTag, SUPER_ELEM);
	if (e != null)
	    p.setRepositoryTypeSuperType(repoTypeId, getText(e));

	NodeList typeIdTags = repoTypeTag.getElementsByTagName(TYPEID_ELEM);
	for (int i = 0; typeIdTags != null && i < typeIdTags.getLength(); i++)
	    processTypeId(p, (Element)typeIdTags.item(i), repoTypeId, location);
    }

    private static void processTypeId(PackageDescriptor p, Element typeIdTag,
	    String repoId, File location)
	throws IOException
    {
	if (typeIdTag == null) return;
	Element e = getTagByName(typeIdTag, NAME_ELEM);
	// A typeid with no name element is ignored entirely, including its super types and schema.
	if (e == null) return;
	String typeId = getText(e);
	// Registers the type id first, so it exists even when it has no supertype or schema elements.
	p.addTypeId(repoId, typeId);
	Element superTypes[] =
	    getTagsByName(typeIdTag, SUPER_ELEM);
	if (superTypes != null)
	{
	    for (int i = 0; i < superTypes.length; i++)
		p.addTypeIdSuperType(repoId, typeId, getText(superTypes[i]));
	}
	e = getTagByName(typeIdTag, SCHEMA_ELEM);
	if (e != null)
	    p.setTypeIdSchema(repoId, typeId,
		    readStringEntry(location, getText(e)));
    }

    /**
     * Unlike getElementsByTagName, this looks only at direct children, so a name inside a nested
     * typeid is not mistaken for the parent's name. Returns null instead of an empty array when
     * none match.
     */
    private static Element[] getTagsByName(Element parent, String name)
    {
	NodeList list = parent.getChildNodes();
	ArrayList holder = new ArrayList(2);
	for (int i = 0; list != null && i < list.getLength(); i++)
	{
	    Node n = list.item(i);
	    if (n instanceof Element)
	    {
		String tag = ((Element)n).getTagName();
		if (tag != null && tag.equals(name))
		    holder.add(n);
	    }
	}
	if (holder.size() == 0) return null;
	Element result[] = new Element[holder.size()];
	holder.toArray(result);
	return result;
    }

    /**
     * Direct-children lookup that returns the first matching element in document order, or null.
     */
    private static Element getTagByName(Element parent, String name)
    {
	NodeList list = parent.getChildNodes();
	for (int i = 0; list != null && i < list.getLength(); i++)
	{
	    Node n = list.item(i);
	    if (n instanceof Element)
	    {
		String tag = ((Element)n).getTagName();
		if (tag != null && tag.equals(name))
		    return (Element)n;
	    }
	}
	return null;
    }

    /**
     * Reads only the first child node. Text split over several nodes yields just its first piece,
     * and a leading comment or child element yields null.
     */
    private static String getText(Element parent)
    {
	if (parent == null) return null;
	Node n = parent.getFirstChild();
	if (n == null || !(n instanceof Text)) return null;
	return ((Text) n).getData();
    }

    /**
     * For a directory, resolves fileName relative to it; for anything else, scans the jar for an
     * entry with exactly that name. Both paths return null when nothing is found.
     */
    private static String readStringEntry(File location, String fileName)
	throws IOException
    {
	if (fileName == null) return null;
	if (location.isDirectory())
	{
	    File l = new File(location, fileName);
	    // Rejects paths whose canonical location falls outside the directory, such as
	    // ../other.xml, by returning null like a missing file.
	    if (!isInsideDirectory(location, l)) return null;
	    if (!l.exists()) return null;
	    FileInputStream inStream = null;
	    try
	    {
		inStream = new FileInputStream(l);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
		byte []buffer = new byte[4048];
		int read;
		while ((read = inStream.read(buffer)) != -1)
		    outStream.write(buffer, 0, read);
		// Bytes are decoded with the platform default charset, matching how write encodes schema
		// text.
		return new String(outStream.toByteArray());
	    }
	    finally
	    {
		if (inStream != null) inStream.close();
	    }
	}
	JarInputStream inStream = null;
	try
	{
	    inStream = new JarInputStream(new FileInputStream(location));
	    JarEntry e;
	    while ((e = inStream.getNextJarEntry()) != null)
	    {
		if (fileName.equals(e.getName()))
		{
		    ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
		    byte []buffer = new byte[4048];
		    int read;
		    while ((read = inStream.read(buffer)) != -1)
			outStream.write(buffer, 0, read);
		    return new String(outStream.toByteArray());
		}
	    }
	}
	finally
	{
	    if (inStream != null) inStream.close();
	}
	return null;
    }

    private static boolean isInsideDirectory(File directory, File file)
	throws IOException
    {
	// The trailing separator makes the prefix test match whole path components. For example, base
	// /a/b accepts /a/b/x.xml but not /a/bc/x.xml. The directory itself is also rejected, since
	// /a/b does not start with /a/b/.
	String basePath = directory.getCanonicalPath();
	if (!basePath.endsWith(File.separator))
	    basePath += File.separator;
	return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Inner, non-static record: each instance keeps a reference to its enclosing descriptor, so
     * instances can only be created through one.
     */
    class TypeId
    {
        String name = null;
        List superTypes = new ArrayList(2);
        String schema = null;
    }

    class RepositoryType
    {
        String name = null;
        String description = null;
        String superType = null;
        /**
         * Type ids in insertion order; write emits them in that order and lookups return the first
         * match.
         */
        Vector typeIds = new Vector(1);
    }

    /**
     * Demonstration: builds a descriptor with one named repository type holding one type id, a
     * super type and a schema, then merges it into the jar given as the first argument. A missing
     * argument or any write failure is printed.
     */
    public static void main(String[] args)
    {
	PackageDescriptor p = new PackageDescriptor();
        p.setPackageDescription("this is my package");
        p.setPackageName("super.duper.package");
	p.setTypeIdSuperType("com.lorlevik.windchill", "org.myOrg.Employee",
		"org.myOrg.Person");
	p.setTypeIdSchema("com.lorlevik.windchill", "org.myOrg.Employee",
		"<?xml?>\n<schema />");
	try
	{
	    p.write(new File(args[0]));
	}
	catch (Exception e)
	{
	    e.printStackTrace(System.err);
	}
    }
}
