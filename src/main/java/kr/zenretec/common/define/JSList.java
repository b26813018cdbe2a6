/*
 * Holds a shared, ordered list of script resource paths that init builds.
 */
package kr.zenretec.common.define;

import java.util.ArrayList;

public class JSList
{
	/**
	 * Stays null until init runs. Callers that read it first get null, not an empty list.
	 */
	public static ArrayList<String> arJsFileList = null;

	/**
	 * Replaces the list with a new one on each call, so calling init again resets it and never
	 * adds duplicates.
	 */
	public static void init()
	{
		JSList.arJsFileList = new ArrayList<String>();
		// The list keeps the order in which paths are added. The general library scripts come
		// first.
		JSList.arJsFileList.add("/Library/Browser.js");
		JSList.arJsFileList.add("/Library/Language.js");
		JSList.arJsFileList.add("/Library/Define.js");
		JSList.arJsFileList.add("/Library/XmlLib.js");
		JSList.arJsFileList.add("/Library/HtmlLib.js");
		JSList.arJsFileList.add("/Library/HttpClient.js");
		JSList.arJsFileList.add("/Library/Graphics.js");		
		JSList.arJsFileList.add("/Library/Format.js");
		JSList.arJsFileList.add("/Library/XpathProcessor.js");	
		JSList.arJsFileList.add("/Library/ActionEvent.js");
		
		// The single top-level element script comes next, after the library scripts and before the
		// global and control groups.
		JSList.arJsFileList.add("/XFormsElement.js");
		
		// These global scripts come before any control script.
		JSList.arJsFileList.add("/global/XFormsStyleSheet.js");
		JSList.arJsFileList.add("/global/XFormsWindow.js");
		JSList.arJsFileList.add("/global/XFormsDocument.js");
		JSList.arJsFileList.add("/global/XFormsModel.js");		
		JSList.arJsFileList.add("/global/XFormsInstance.js");		
		JSList.arJsFileList.add("/global/XFormsSubmission.js");
		JSList.arJsFileList.add("/global/XFormsBind.js");
		
		// Base and container control scripts come next: control, bindable control, caption, group
		// and cell.
		JSList.arJsFileList.add("/control/XFormsControl.js");
		JSList.arJsFileList.add("/control/XFormsBindableControl.js");
		JSList.arJsFileList.add("/control/XFormsCaption.js");
		JSList.arJsFileList.add("/control/XFormsGroup.js");
		JSList.arJsFileList.add("/control/XFormsCell.js");
		
		// This global script sits between the two control groups rather than with the other global
		// entries. Moving it changes the position any consumer sees it in.
		JSList.arJsFileList.add("/global/XHtml.js");
		
		// The remaining control scripts follow, ending with the context menu.
		JSList.arJsFileList.add("/control/XFormsCalendar.js");
		JSList.arJsFileList.add("/control/XFormsButton.js");
		JSList.arJsFileList.add("/control/XFormsTextArea.js");
		JSList.arJsFileList.add("/control/XFormsInput.js");
		JSList.arJsFileList.add("/control/XFormsSecret.js");
		JSList.arJsFileList.add("/control/XFormsOutput.js");
		JSList.arJsFileList.add("/control/XFormsSelect.js");
		JSList.arJsFileList.add("/control/XFormsSelect1.js");
		JSList.arJsFileList.add("/control/XFormsLine.js");		
		JSList.arJsFileList.add("/control/XFormsObject.js");
		JSList.arJsFileList.add("/control/XFormsSelectItem.js");
		JSList.arJsFileList.add("/control/XFormsImg.js");
		JSList.arJsFileList.add("/control/XFormsBool.js");
		JSList.arJsFileList.add("/control/XFormsBrowser.js");
		JSList.arJsFileList.add("/control/XFormsDataGrid.js");		
		JSList.arJsFileList.add("/control/XFormsSwitch.js");
		JSList.arJsFileList.add("/control/XFormsCase.js");
		JSList.arJsFileList.add("/control/XFormsGridCell.js");
		JSList.arJsFileList.add("/control/XFormsGridCol.js");
		JSList.arJsFileList.add("/control/XFormsIViewer.js");
		JSList.arJsFileList.add("/control/XFormsTreeView.js");
		JSList.arJsFileList.add("/control/XFormsTreeViewItem.js");
		JSList.arJsFileList.add("/control/XFormsTable.js");
		JSList.arJsFileList.add("/control/XFormsFile.js");
		JSList.arJsFileList.add("/control/XFormsShape.js");		
		JSList.arJsFileList.add("/control/XFormsImport.js");
		JSList.arJsFileList.add("/control/XFormsContextMenu.js");				
	}
}
