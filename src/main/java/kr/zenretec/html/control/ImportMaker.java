/*
 * Turns an import element into an embedded sub-form. It finds the referenced file relative to the
 * page being built, loads it, and gives that document's xhtml:head and xhtml:body to a HeadMaker
 * and a BodyMaker to produce declare script, HTML and define script. The declare step for an
 * element has to run before make and makeElementDefineScript, because only it fills the table they
 * read. make also takes back the models the imported head adds to the shared
 * HtmlMaker.s_alModelNode list and folds each into an existing model with the same id, combining
 * instance roots by merge, replace or, for any other value, append.
 */
package kr.zenretec.html.control;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import kr.zenretec.common.library.HtmlLib;
import kr.zenretec.common.library.StringLib;
import kr.zenretec.common.library.XmlLib;
import kr.zenretec.html.BodyMaker;
import kr.zenretec.html.HeadMaker;
import kr.zenretec.html.HtmlMaker;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImportMaker extends GroupMaker {

	/**
	 * Shared by all three phases and by every import element this maker handles.
	 */
	private HeadMaker m_objHeadMaker = new HeadMaker();

	private BodyMaker m_objBodyMaker = new BodyMaker();

	/**
	 * Documents loaded by makeElementDeclareScript, keyed by their import element; make and
	 * makeElementDefineScript read them back by that element.
	 */
	private Hashtable<Node, Node> m_htTargetXRW = new Hashtable<Node, Node>();

	@Override
	public String makeElementDeclareScript(Node xnElement) {
		StringBuilder sbDeclareControl = new StringBuilder(5000);
		String strSrc = HtmlLib.getAttribute(xnElement, "src");
		// The folder part of src, with its trailing slash, taken before any ../ is stripped:
		// "../forms/sub.xrw" gives "../forms/", and a src with no slash gives an empty prefix.
		String strPath = strSrc.substring(0, strSrc.lastIndexOf("/") + 1);

		File objDir = null;
		String strCurrentPath = HtmlMaker.s_strFilePath;

		if (strCurrentPath != null && !StringLib.isEmpty(strCurrentPath)) {
			File objCurrentFile = new File(strCurrentPath);
			objDir = objCurrentFile.getParentFile();
		}

		// Each leading ../ climbs one folder from the page's folder: with the page in /app/pages
		// and src ../forms/sub.xrw, objDir becomes /app and strSrc becomes forms/sub.xrw.
		while (objDir != null && strSrc.startsWith("../")) {
			objDir = objDir.getParentFile();
			strSrc = strSrc.substring(3);
		}
		// Without a page folder, or above the file system root, the import is left out as a
		// missing file is.
		if (objDir == null)
			return sbDeclareControl.toString();
		String strImportFullPath = null;
		// The joiner follows the platform separator. Only the non-Windows branch drops a leading
		// dot, so ./sub.xrw becomes /sub.xrw before it is joined.
		if (-1 != File.separator.indexOf("\\"))
			strImportFullPath = objDir.toString() + "\\" + strSrc;
		else {
			if (strSrc.indexOf(".") == 0)
				strSrc = strSrc.substring(1, strSrc.length());
			strImportFullPath = objDir.toString() + "/" + strSrc;
		}

		File objImportFile = new File(strImportFullPath);

		// A document is added to m_htTargetXRW only when the file exists and loads; otherwise this
		// returns an empty string.
		if (objImportFile.exists()) {
			Node xnTargetXRW = XmlLib.loadXmlDocument(objImportFile);
			if (null != xnTargetXRW) {
				m_htTargetXRW.put(xnElement, xnTargetXRW);
				// The GroupMaker declaration for the import itself comes first, followed by those
				// of the imported head and body in document order.
				sbDeclareControl.append(super
						.makeElementDeclareScript(xnElement));

				NodeList alNode = xnTargetXRW.getChildNodes();
				for (int i = 0; i < alNode.getLength(); i++) {
					Node xnNode = alNode.item(i);
					String strNodeName = xnNode.getNodeName();
					if ("xhtml:head".equals(strNodeName)) {
						// Rewrites paths in place inside the loaded document, so make and
						// makeElementDefineScript later see the prefixed values too.
						xnNode = changeSrcPath(xnNode, strPath);
						sbDeclareControl.append(m_objHeadMaker
								.makeElementDeclareScriptForImport(xnNode));
					} else if ("xhtml:body".equals(strNodeName)) {
						xnNode = changeSrcPath(xnNode, strPath);
						sbDeclareControl.append(m_objBodyMaker
								.makeElementDeclareScriptForImport(xnNode));
					}
				}
			}
		}
		return sbDeclareControl.toString();
	}

	@Override
	public Node make(Node xnContainer, Node xnElement) {
		Node xnImport = null;
		// Nothing is built when no document was loaded for this import element.
		Node xnTargetXRW = m_htTargetXRW.get(xnElement);
		if (xnTargetXRW != null) {

			// Make Div
			xnImport = HtmlLib.createChild(xnContainer, "div");
			super.makeAttributes(xnImport, xnElement);
			super.makeSubNodes(xnImport, xnElement);
			// Marks where the shared model list ends, so the models registered by the imported
			// head can be told apart afterwards.
			int nModelNumber = HtmlMaker.s_alModelNode.size();

			// Hook Make
			NodeList alNode = xnTargetXRW.getChildNodes();
			for (int i = 0; i < alNode.getLength(); i++) {
				Node xnNode = alNode.item(i);
				String strNodeName = xnNode.getNodeName();
				if ("xhtml:head".equals(strNodeName)) {
					m_objHeadMaker.makeForImport(xnImport, xnNode);
				} else if ("xhtml:body".equals(strNodeName)) {
					m_objBodyMaker.makeForImport(xnImport, xnNode);
				}
			}

			ArrayList<Node> alImportModel = new ArrayList<Node>();
			// Removing at the same index shifts the next entry into it. For example, with 3 models
			// before and 5 after, index 3 is taken twice and the list ends back at size 3.
			while (nModelNumber < HtmlMaker.s_alModelNode.size()) {
				Node xnNode = HtmlMaker.s_alModelNode.get(nModelNumber);
				alImportModel.add(xnNode);
				HtmlMaker.s_alModelNode.remove(nModelNumber);
			}

			// The merge mode is read from the new div, not from the import element itself.
			String strInstanceType = XmlLib
					.getAttribute(xnImport, "instancetype");

			// Each pulled model is either folded into a model with the same id or added back at
			// the end of the list.
			for (int i = 0; i < alImportModel.size(); i++) {
				Node xnImportModel = alImportModel.get(i);
				changeInstance(HtmlMaker.s_alModelNode, xnImportModel,
						strInstanceType);
			}

		}

		return xnImport;
	}

	/**
	 * For every model whose id equals the imported model's, each instance id present in both is
	 * replaced by a combined copy, which moves that instance to the end of the model's children.
	 * The imported model is added to the global list only when no instance matched. So a same-id
	 * model with no shared instance ids ends up listed twice, and unmatched instances of a matched
	 * model are not carried over.
	 */
	private void changeInstance(ArrayList<Node> alModelList,
			Node xnImportNode, String strInstanceType) {
		int nIndex = -1;

		for (int i = 0; i < alModelList.size(); i++) {
			Node xnModelNode = alModelList.get(i);
			String strNodeId = XmlLib.getAttribute(xnModelNode, "id");
			String strImportId = XmlLib.getAttribute(xnImportNode, "id");
			// Rebuilt for each model; when an instance id repeats, the last one seen is kept.
			Hashtable<String, Node> htInstance = new Hashtable<String, Node>();

			if (strNodeId.equals(strImportId)) {

				// Instance Exist
				NodeList xlInstanceNode = xnModelNode.getChildNodes();
				for (int j = 0; j < xlInstanceNode.getLength(); j++) {
					Node xnInstance = xlInstanceNode.item(j);
					String strInstanceName = xnInstance.getNodeName();
					if ("instance".equals(strInstanceName)) {
						String strInstanceId = XmlLib.getAttribute(xnInstance,
								"id");
						htInstance.put(strInstanceId, xnInstance);
					}
				}

				NodeList xlImportInstanceList = xnImportNode.getChildNodes();

				for (int j = 0; j < xlImportInstanceList.getLength(); j++) {
					Node xnImportInstance = xlImportInstanceList.item(j);
					String strImportInstanceName = xnImportInstance
							.getNodeName();
					if ("instance".equals(strImportInstanceName)) {
						String strImportInstanceId = XmlLib.getAttribute(
								xnImportInstance, "id");

						if (htInstance.containsKey(strImportInstanceId)) {
							Node xnInstance = htInstance.get(strImportInstanceId);

							Node xnChangedInstance = setNodeToItemsetType(
									xnInstance, xnImportInstance,
									strInstanceType);

							xnModelNode.removeChild(xnInstance);
							xnModelNode.appendChild(xnChangedInstance);
							nIndex = i;
						}
					}

				}
			}

		}
		if (-1 == nIndex)
			HtmlMaker.s_alModelNode.add(xnImportNode);
	}

	/**
	 * Builds a new instance: a shallow clone of the head instance, with its attributes but no
	 * children, holding the root produced by combining the two root children.
	 */
	private Node setNodeToItemsetType(Node xnHeadInstance,
			Node xnImportInstance, String strInstanceType) {
		Node xnHeadInstanceClone = xnHeadInstance.cloneNode(false);
		NodeList xlHeadChild = xnHeadInstance.getChildNodes();
		Node xnHeadRoot = null;
		// If no child is named root, the loop leaves the last child in its place, or null when
		// there are no children.
		for (int i = 0; i < xlHeadChild.getLength(); i++) {
			xnHeadRoot = xlHeadChild.item(i);
			String strNodeName = xnHeadRoot.getNodeName();
			if ("root".equals(strNodeName))
				break;
		}

		NodeList xlImportChild = xnImportInstance.getChildNodes();
		Node xnImportRoot = null;
		for (int i = 0; i < xlImportChild.getLength(); i++) {
			xnImportRoot = xlImportChild.item(i);
			String strNodeName = xnImportRoot.getNodeName();
			if ("root".equals(strNodeName))
				break;
		}

		Node xnChangeNode = null;
		// merge and replace must match exactly; every other value, including the append default,
		// adds the imported children.
		if ("merge".equals(strInstanceType)) {
			xnChangeNode = mergeType(xnHeadRoot, xnImportRoot);
		} else if ("replace".equals(strInstanceType)) {
			xnChangeNode = replaceType(xnHeadRoot, xnImportRoot);
		} else {
			xnChangeNode = appendType(xnHeadRoot, xnImportRoot);
		}
		// The combined root came from the original head instance, which changeInstance removes
		// from the model right after.
		XmlLib.appendChild(xnHeadInstanceClone, xnChangeNode);
		return xnHeadInstanceClone;
	}

	@Override
	public String makeElementDefineScript(Node xnElement, String strParentId) {
		String strId = HtmlLib.getAttribute(xnElement, "id");
		// Emits a statement such as imp1 = new XFormsImport("grp", ..., "xforms:import",
		// "visible",""); with twelve arguments in a fixed order. disabled is written without
		// quotes, so it lands as a script value such as false.
		StringBuilder sbControlScript = new StringBuilder("\n\t\t\t\t" + strId + " = new XFormsImport(");

		String strDisabled = XmlLib.getAttribute(xnElement, "disabled");
		// Defaults when empty: disabled false, instancetype append, overflow scroll, scroll auto,
		// visibility visible.
		strDisabled = StringLib.isEmpty(strDisabled) ? "false" : strDisabled;

		String strInstanceType = XmlLib.getAttribute(xnElement, "instancetype");
		strInstanceType = StringLib.isEmpty(strInstanceType) ? "append"
				: strInstanceType;

		String strOverflow = XmlLib.getAttribute(xnElement, "overflow");
		strOverflow = StringLib.isEmpty(strOverflow) ? "scroll" : strOverflow;

		String strScroll = XmlLib.getAttribute(xnElement, "scroll");
		strScroll = StringLib.isEmpty(strScroll) ? "auto" : strScroll;

		// Only style passes through scriptStringEscape; the other attribute values go between the
		// quotes as they are.
		String strStyle = StringLib.scriptStringEscape(XmlLib.getAttribute(xnElement, "style"));

		String strVisibility = XmlLib.getAttribute(xnElement, "visibility");
		strVisibility = StringLib.isEmpty(strVisibility) ? "visible"
				: strVisibility;

		sbControlScript.append("\"" + strParentId + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnElement, "class") + "\", ");
		sbControlScript.append(strDisabled + ", ");
		sbControlScript.append("\"" + strId + "\", ");
		sbControlScript.append("\"" + strInstanceType + "\", ");
		sbControlScript.append("\"" + strOverflow + "\", ");
		sbControlScript.append("\"" + strScroll + "\", ");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnElement, "src") + "\", ");
		sbControlScript.append("\"" + strStyle + "\", ");
		sbControlScript.append("\"xforms:import\", ");
		sbControlScript.append("\"" + strVisibility + "\",");
		sbControlScript.append("\"" + XmlLib.getAttribute(xnElement, "_user_define_attribute") + "\"");
		sbControlScript.append(");");

		// Only the imported body adds define script, with this import's id as its parent; the head
		// contributes nothing here.
		Node xnTargetXRW = m_htTargetXRW.get(xnElement);
		if (xnTargetXRW != null) {

			NodeList alNode = xnTargetXRW.getChildNodes();
			for (int i = 0; i < alNode.getLength(); i++) {
				Node xnNode = alNode.item(i);
				String strNodeName = xnNode.getNodeName();
				if ("xhtml:body".equals(strNodeName))
					sbControlScript.append(m_objBodyMaker
							.makeElementDefineScriptForImport(xnNode, strId));
			}
		}

		return sbControlScript.toString();
	}

	@Override
	protected void makeSubNodes(Node xnControlHtml, Node xnControl) {
		super.makeSubNodes(xnControlHtml, xnControl);
	}

	/**
	 * Prefixes resource paths in the direct children of xnNode with strPath, and descends only
	 * into group children. A background-image without url is prefixed as it is; one with url is
	 * rebuilt from its fifth character on.
	 */
	public Node changeSrcPath(Node xnNode, String strPath) {
		NodeList xlChildNode = xnNode.getChildNodes();
		for (int i = 0; i < xlChildNode.getLength(); i++) {
			Node xnChildNode = xlChildNode.item(i);
			String strNodeName = xnChildNode.getNodeName();

			if ("#text".equals(strNodeName)) {

			} else {
				String strBackgroundImage = HtmlLib.getStyle(xnChildNode,
						"background-image");

				if (!"".equals(strBackgroundImage)) {
					strBackgroundImage = strBackgroundImage.trim();
					if (-1 == strBackgroundImage.indexOf("url")
							&& -1 == strBackgroundImage.indexOf("URL"))
						strBackgroundImage = strPath + strBackgroundImage;
					else {
						// With strPath ../forms/, url(img/a.png) becomes url(../forms/img/a.png).
						strBackgroundImage = "url("
								+ strPath
								+ strBackgroundImage.substring(4,
										strBackgroundImage.length());
					}

					HtmlLib.setStyle(xnChildNode, "background-image",
							strBackgroundImage);
				}

				// Only these four element names have src rewritten, and an empty src stays empty.
				// Names are compared as the DOM reports them, prefix included.
				if ("browser".equals(strNodeName) || "img".equals(strNodeName)
						|| "import".equals(strNodeName)
						|| "iviewer".equals(strNodeName)) {
					String strSrc = XmlLib.getAttribute(xnChildNode, "src");
					if (!"".equals(strSrc)) {
						strSrc = strPath + strSrc;
						XmlLib.setAttribute(xnChildNode, "src", strSrc);
					}
				} else {
					if ("group".equals(strNodeName))
						changeSrcPath(xnChildNode, strPath);
				}
			}
		}

		return xnNode;
	}

	/**
	 * Returns the first direct child whose node name equals strNodeName, or null when none does.
	 */
	public Node getChildNodeToNodeName(Node xnNode, String strNodeName) {
		NodeList xlChildNodeList = xnNode.getChildNodes();
		for (int i = 0; i < xlChildNodeList.getLength(); i++) {
			Node xnChildNode = xlChildNodeList.item(i);
			String strChildNodeName = xnChildNode.getNodeName();
			if (strNodeName.equals(strChildNodeName)) {
				return xnChildNode;
			}
		}
		return null;
	}

	/**
	 * Passes every child of the import root, text nodes included, to XmlLib.importNode against the
	 * head root in deep mode, then returns the head root.
	 */
	public Node appendType(Node xnHeadNode, Node xnImportNode) {
		NodeList xlImportChildList = xnImportNode.getChildNodes();
		for (int i = 0; i < xlImportChildList.getLength(); i++) {
			Node xnImportChild = xlImportChildList.item(i);
			XmlLib.importNode(xnHeadNode, xnImportChild, true);
		}
		return xnHeadNode;
	}

	/**
	 * Matches the import root's non-text children by name against the head root's. A same-named
	 * head child with more than one child node, such as elements with whitespace around them, is
	 * merged recursively. One with at most one child, such as <name>x</name>, is given with the
	 * import child to XmlLib.replaceNode. Import children with no same-named head child go through
	 * XmlLib.importNode, and each handled import child is removed from the import root.
	 */
	public Node mergeType(Node xnHeadNode, Node xnImportNode) {
		NodeList xlHeadChildList = xnHeadNode.getChildNodes();
		NodeList xlImportChildList = xnImportNode.getChildNodes();
		for (int i = 0; i < xlImportChildList.getLength(); i++) {
			Node xnImportChild = xlImportChildList.item(i);
			String strImportChildName = xnImportChild.getNodeName();
			if ("#text".equals(strImportChildName)) {

			} else {
				Node xnOverlap = null;
				boolean bExist = false;
				for (int j = 0; j < xlHeadChildList.getLength(); j++) {
					Node xnHeadChild = xlHeadChildList.item(j);
					String strHeadChildName = xnHeadChild.getNodeName();
					if ("#text".equals(strHeadChildName)) {

					} else {
						if (strHeadChildName.equals(strImportChildName)) {
							bExist = true;
							NodeList xlHeadGrandChildList = xnHeadChild
									.getChildNodes();
							if (1 < xlHeadGrandChildList.getLength()) {
								mergeType(xnHeadChild, xnImportChild);
							} else {
								xnOverlap = xnHeadChild;
								break;
							}
						}
					}
				}
				if (bExist) {
					XmlLib.replaceNode(xnImportChild, xnOverlap, true);
					xnImportNode.removeChild(xnImportChild);
				} else {
					XmlLib.importNode(xnHeadNode, xnImportChild, true);
					xnImportNode.removeChild(xnImportChild);
				}
				// The live list has moved the next child into this index.
				i--;
			}
		}
		return xnHeadNode;
	}

	/**
	 * Only the first import child whose name matches a head child goes to XmlLib.replaceNode, and
	 * then the search stops. xnHeadOverlap ends as the matched head child or, without a match, the
	 * last non-text head child scanned, so it is non-null whenever the head root has any non-text
	 * child.
	 */
	public Node replaceType(Node xnHeadNode, Node xnImportNode) {
		NodeList xlHeadChildList = xnHeadNode.getChildNodes();
		NodeList xlImportChildList = xnImportNode.getChildNodes();
		Node xnHeadOverlap = null;
		boolean bReplace = false;
		for (int i = 0; i < xlImportChildList.getLength(); i++) {
			Node xnImportChild = xlImportChildList.item(i);
			String strImportChildName = xnImportChild.getNodeName();
			if ("#text".equals(strImportChildName)) {

			} else {
				for (int j = 0; j < xlHeadChildList.getLength(); j++) {
					Node xnHeadChild = xlHeadChildList.item(j);
					String strHeadChildName = xnHeadChild.getNodeName();
					if ("#text".equals(strHeadChildName)) {

					} else {
						xnHeadOverlap = xnHeadChild;
						if (strHeadChildName.equals(strImportChildName)) {
							bReplace = true;
							break;
						}
					}
				}
				if (bReplace) {
					XmlLib.replaceNode(xnImportChild, xnHeadOverlap, true);
					xnImportNode.removeChild(xnImportChild);
					break;
				}
			}
		}

		// The remaining non-text import children are imported into the head root only when that
		// root had a non-text child; an empty head root receives nothing. With head children a, b
		// and import children b, c, b goes to replaceNode and c is imported.
		for (int i = 0; i < xlImportChildList.getLength(); i++) {
			Node xnImportChild = xlImportChildList.item(i);
			String strImportChildName = xnImportChild.getNodeName();
			if ("#text".equals(strImportChildName))
				;
			else if (null == xnHeadOverlap)
				;
			else {
				XmlLib.importNode(xnHeadNode, xnImportChild, true);
			}
		}
		return xnHeadNode;
	}
}
