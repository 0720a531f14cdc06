/*
 * Parses the raw XML resource named database once, on first use, and keeps every SQL mapper it
 * finds, keyed by id, for Dataset to fetch with getMapper. The root's version attribute sets
 * version, and its namespace flag decides whether ids get a prefix. Each include element names
 * another resource, which execute parses for insert, delete, update, select and script elements.
 * Each element is built into the matching SqlMaper subclass. Any exception during loading is
 * printed, leaving only the mappers read before it.
 */
package com.briribex.common.dbutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.util.ResourcesUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TAnalyzer {

	/** The singleton instance. */
	private static TAnalyzer analyzer;

	/** The version. */
	public static int version = 0;

	/** The applicable tag. */
	private static final String TAGS[] = new String[] { "insert", "delete",
			"update", "select", "script" };

	/** The namespaced. */
	private boolean namespaced;

	/** The mappers. */
	private Map<String, SqlMaper> mappers;

	/**
	 * Instantiates a new analyzer.
	 */
	private TAnalyzer() {
		// The map exists before init runs, so getMapper works even when loading fails.
		mappers = new HashMap<String, SqlMaper>();
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private SqlMaper mapperFromTag(String tag) {
		// Unknown tags give null.
		return "insert".equals(tag) ? new InsertMaper()
				: ("select".equals(tag) ? new SelectMaper()
						: "delete".equals(tag) ? new DeleteMaper()
								: "update".equals(tag) ? new UpdateMaper()
										: "script".equals(tag) ? new ScriptMaper()
												: null);
	}

	public SqlMaper getMapper(String id) {
		return mappers.get(id);
	}

	/**
	 * Creates the analyzer.
	 * 
	 * @return the analyzer
	 */
	public static TAnalyzer newInstance() {
		// The single instance is created, and all XML parsed, on the first call.
		if (analyzer == null) {
			analyzer = new TAnalyzer();
		}
		return analyzer;
	}

	/**
	 * Loads the "database" raw resource and every file it includes.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	private void init() throws Exception {
		Context context = ApplicationBase.getInstance().getApplicationContext();
		InputStream inputstream = context.getResources().openRawResource(ResourcesUtil.getRawId(context, "database"));
		Document doc = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder().parse(inputstream);
		Element root = doc.getDocumentElement();
		// A missing or non-numeric version attribute throws here, before any include is read, so
		// no mappers load.
		version = Integer.valueOf(root.getAttribute("version")).intValue();
		namespaced = "true".equals(root.getAttribute("namespace"));
		// getElementsByTagName searches all descendants, not only direct children.
		NodeList includes = root.getElementsByTagName("include");
		for (int i = 0; i < includes.getLength(); i++) {
			Element item = (Element) includes.item(i);
			String file = item.getAttribute("file");
		    String source = item.getAttribute("source");
		    // source is used as the resource type and file as the resource name. An unknown pair
		    // gives 0, and opening it throws, stopping the remaining includes.
		    int resId = context.getResources().getIdentifier(file, source, context.getPackageName());
			inputstream = context.getResources().openRawResource(resId);
			execute(inputstream);
		}

	}

	/**
	 * Reads the mappers of one included file.
	 * 
	 * @param justInclude
	 *            the included file
	 * @throws Exception
	 *             the exception
	 */
	private void execute(InputStream justInclude) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder().parse(justInclude);
		Element root = doc.getDocumentElement();
		String namespace = root.getAttribute("namespace");
		// Tags are handled in TAGS order, so an id repeated across tags keeps the mapper from the
		// later tag.
		for (int j = 0; j < TAGS.length; j++) {
			NodeList nodes = root.getElementsByTagName(TAGS[j]);
			if (nodes == null || nodes.getLength() == 0) {
				continue;
			}
			for (int i = 0; i < nodes.getLength(); i++) {
				Element item = (Element) nodes.item(i);
				SqlMaper mapper = mapperFromTag(TAGS[j]);
				if (mapper == null) {
					continue;
				}
				String id = item.getAttribute("id");
				// With namespace user and id list the key is user.list; a file without a namespace
				// attribute gives .list.
				if (namespaced) {
					id = namespace + "." + id;
				}
				mapper.setId(id);
				mapper.setScript(scriptOfMapper(item));

				// The type number, set in each subclass constructor, decides which extra
				// attributes are read.
				switch (mapper.getType()) {
				case 3: {
					((InsertMaper) mapper)
					.setParameterClass(item.getAttribute("parameterClass"));
					break;
				}
				case 4: {
					((DeleteMaper) mapper)
					.setParameterClass(item.getAttribute("parameterClass"));
					break;
				}
				case 5: {
					((UpdateMaper) mapper)
					.setParameterClass(item.getAttribute("parameterClass"));
					break;
				}
				case 6: {
					((SelectMaper) mapper)
					.setParameterClass(item.getAttribute("parameterClass"));
					((SelectMaper) mapper).setResultClass(item
							.getAttribute("resultClass"));
					((SelectMaper) mapper).setCached(item.hasAttribute("cached") &&
							"true".equals(item.getAttribute("cached")));
					
					break;
				}
				case 9: {
					((ScriptMaper) mapper).setRegular(item.getAttribute("regular"));
				break;
				} 
				}
				// A repeated id, within a file or across includes, replaces the earlier mapper.
				mappers.put(mapper.getId(), mapper);
			}

		}

	}

	/**
	 * Gets the script of mapper.
	 * 
	 * @param node
	 *            the node
	 * @return the script of mapper
	 */
	@SuppressLint("NewApi")
	private final static String scriptOfMapper(Node node) {
		String script = "";

		// Below FROYO the code does not call getTextContent. It takes the first child whose
		// trimmed value is longer than 10 characters; if none qualifies, the last child's value is
		// kept untrimmed, and it may be null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			Node scriptNode = node.getFirstChild();
			while (scriptNode != null) {
				script = scriptNode.getNodeValue();
				if (script != null && script.trim().length() > 10) {
					script = script.trim();
					break;
				}
				scriptNode = scriptNode.getNextSibling();
			}
		} else {
			// getTextContent joins the text of all descendants, so text inside nested elements
			// becomes part of the script.
			script = node.getTextContent().trim();
		}
		return script;
	}

}
