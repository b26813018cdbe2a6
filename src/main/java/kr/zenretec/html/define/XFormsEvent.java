/*
 * Lists the event names as string constants and classifies names against them. isContains tests a
 * name against the whole list. isModelEvent tests a smaller subset. getEventName uses isContains
 * to rewrite known names with underscores. The tests are hand-written equals chains, so a new
 * constant is recognised only after a line for it is added to each chain that should include it.
 * Each test calls equals on the constant, so a null name returns false.
 */
package kr.zenretec.html.define;

public class XFormsEvent
{
	// UI Events
	public static final String DOM_ACTIVATE			    = "DOMActivate";
	/**
	 * DOM names are camel case with no hyphens, so getEventName returns them unchanged.
	 */
	public static final String DOM_FOCUS_IN			    = "DOMFocusIn";
	public static final String DOM_FOCUS_OUT		    = "DOMFocusOut";

	// Custom Events
	public static final String XFORMS_CLOSE                 = "xforms-close";
	/**
	 * Each custom name contains hyphens, which getEventName turns into underscores.
	 */
	public static final String XFORMS_DESELECT		        = "xforms-deselect";
	public static final String XFORMS_HELP			        = "xforms-help";
	public static final String XFORMS_HINT			        = "xforms-hint";
	public static final String XFORMS_INVALID               = "xforms-invalid";
	public static final String XFORMS_NEXT                  = "xforms-next";
	public static final String XFORMS_OPTIONAL		        = "xforms-optional";
	public static final String XFORMS_PREVIOUS              = "xforms-previous";
	public static final String XFORMS_READONLY			    = "xforms-readonly";
	public static final String XFORMS_READWRITE		        = "xforms-readwrite";
	public static final String XFORMS_REBUILD			    = "xforms-rebuild";
	public static final String XFORMS_REQUIRED              = "xforms-required";
	public static final String XFORMS_REQUIRED_ERROR        = "xforms-required-error";
	public static final String XFORMS_SELECT   		        = "xforms-select";
	public static final String XFORMS_VALID                 = "xforms-valid";
	public static final String XFORMS_VALUE_CHANGED		    = "xforms-value-changed";

	// Model Events
	public static final String XFORMS_MODEL_CONSTRUCT       = "xforms-model-construct";
	public static final String XFORMS_MODEL_CONSTRUCT_DONE  = "xforms-model-construct-done";
	public static final String XFORMS_MODEL_DESTRUCT	    = "xforms-model-destruct";
	public static final String XFORMS_READY			        = "xforms-ready";

	/**
	 * These four are grouped with the model events above in both isContains and isModelEvent.
	 */
	public static final String XFORMS_RECALCULATE           = "xforms-recalculate";
	public static final String XFORMS_REFRESH			    = "xforms-refresh";
	public static final String XFORMS_RESET                 = "xforms-reset";
	public static final String XFORMS_REVALIDATE            = "xforms-revalidate";

	// Upload Events
	public static final String UPLOAD_EXT_ERROR             = "upload-ext-error";
	/**
	 * Upload names pass isContains but not isModelEvent.
	 */
	public static final String UPLOAD_FILECOUNT_ERROR       = "upload-filecount-error";
	public static final String UPLOAD_FILESIZE_ERROR        = "upload-filesize-error";
	public static final String UPLOAD_REVALIDATE			= "upload-revalidate";

	/**
	 * Compares strName with each of the 31 constants in turn and returns true at the first match.
	 * Matching is exact and case-sensitive, so domactivate is not found.
	 */
	public static boolean isContains( String strName )
	{
		// UI Events
		if ( DOM_ACTIVATE.equals( strName ) )			return true;
		if ( DOM_FOCUS_IN.equals( strName ) )			return true;
		if ( DOM_FOCUS_OUT.equals( strName ) )			return true;

		// Custom Events
		if ( XFORMS_CLOSE.equals( strName ) )           return true;
		if ( XFORMS_DESELECT.equals( strName ) )        return true;
		if ( XFORMS_HELP.equals( strName ) )            return true;
		if ( XFORMS_HINT.equals( strName ) )            return true;
		if ( XFORMS_INVALID.equals( strName ) )         return true;
		if ( XFORMS_NEXT.equals( strName ) )            return true;
		if ( XFORMS_OPTIONAL.equals( strName ) )        return true;
		if ( XFORMS_PREVIOUS.equals( strName ) )        return true;
		if ( XFORMS_READONLY.equals( strName ) )        return true;
		if ( XFORMS_READWRITE.equals( strName ) )       return true;
		if ( XFORMS_REBUILD.equals( strName ) )         return true;
		if ( XFORMS_REQUIRED.equals( strName ) )        return true;
		if ( XFORMS_REQUIRED_ERROR.equals( strName ) )  return true;
		if ( XFORMS_SELECT.equals( strName ) )          return true;
		if ( XFORMS_VALID.equals( strName ) )           return true;
		if ( XFORMS_VALUE_CHANGED.equals( strName ) )   return true;

		// Model Events
		if ( XFORMS_MODEL_CONSTRUCT.equals( strName ) )         return true;
		if ( XFORMS_MODEL_CONSTRUCT_DONE.equals( strName ) )    return true;
		if ( XFORMS_MODEL_DESTRUCT.equals( strName ) )          return true;
		if ( XFORMS_READY.equals( strName ) )                   return true;
		if ( XFORMS_RECALCULATE.equals( strName ) )             return true;
		if ( XFORMS_REFRESH.equals( strName ) )                 return true;
		if ( XFORMS_RESET.equals( strName ) )                   return true;
		if ( XFORMS_REVALIDATE.equals( strName ) )              return true;

		// Upload Events
		if ( UPLOAD_EXT_ERROR.equals( strName ) )               return true;
		if ( UPLOAD_FILECOUNT_ERROR.equals( strName ) )         return true;
		if ( UPLOAD_FILESIZE_ERROR.equals( strName ) )          return true;
        if ( UPLOAD_REVALIDATE.equals( strName ) )              return true;

		return false;
	}

	/**
	 * Returns true for the eight model constants plus XFORMS_CLOSE, which is declared among the
	 * custom events. UI, other custom and upload names return false. Every name accepted here is
	 * also accepted by isContains.
	 */
	public static boolean isModelEvent( String strName )
	{
		if ( XFORMS_CLOSE.equals( strName ) )               		return true;
		if ( XFORMS_MODEL_CONSTRUCT.equals( strName ) )             return true;
		if ( XFORMS_MODEL_CONSTRUCT_DONE.equals( strName ) )        return true;
		if ( XFORMS_MODEL_DESTRUCT.equals( strName ) )              return true;
		if ( XFORMS_READY.equals( strName ) )                       return true;
		if ( XFORMS_RECALCULATE.equals( strName ) )                 return true;
		if ( XFORMS_REFRESH.equals( strName ) )                     return true;
		if ( XFORMS_RESET.equals( strName ) )                       return true;
		if ( XFORMS_REVALIDATE.equals( strName ) )                  return true;

		return false;
	}

	/**
	 * For example, xforms-value-changed is known and becomes xforms_value_changed. DOMActivate is
	 * known but has no hyphen, so it comes back unchanged. An unknown my-event keeps its hyphens.
	 */
	public static String getEventName( String strEventName )
	{
		// known events get a script-safe name with '-' replaced by '_'
		if ( isContains( strEventName ) )
			return strEventName.replace( "-", "_" );

		// Unknown names are returned as given, and so is null, since isContains(null) is false.
		return strEventName;
	}

}
