/*
 * Maps QTIv2 and QTIv2.1 element names to integer codes so parsers can switch on a tag, and maps
 * codes back to names. Codes 0 to 138 are positions in search and codes 200 to 202 are positions
 * in search2 plus 200. identify scans both arrays, and id2str indexes them. The constants and the
 * arrays must stay in the same order, because nothing else links a constant to its string.
 */
package apis;

import java.io.Serializable;

/**
 * Definitions of the QTIv2 tags for feeding into a switch statement.
 */

 class QTIv2define implements Serializable
	 {
	 /**
	  * Fixed serialization id; the class holds only static members.
	  */
	 private static final long serialVersionUID = 1L;
	/**
	 * Each constant equals the index of its element name in search, so QTIv2_and is search[0] and
	 * QTIv2_prompt is search[74]. Adding or reordering a name means renumbering these constants to
	 * match.
	 */
	public final static int QTIv2_and=0;
	public final static int QTIv2_anyN=1;
	public final static int QTIv2_areaMapEntry=2;
	public final static int QTIv2_areaMapping=3;
	public final static int QTIv2_assessmentItem=4;
	public final static int QTIv2_associableHotspot=5;
	public final static int QTIv2_associateInteraction=6;
	public final static int QTIv2_baseValue=7;
	public final static int QTIv2_choiceInteraction=8;
	public final static int QTIv2_contains=9;
	public final static int QTIv2_correct=10;
	public final static int QTIv2_correctResponse=11;
	public final static int QTIv2_customInteraction=12;
	public final static int QTIv2_dd=13;
	public final static int QTIv2_default=14;
	public final static int QTIv2_defaultValue=15;
	public final static int QTIv2_delete=16;
	public final static int QTIv2_divide=17;
	public final static int QTIv2_drawingInteraction=18;
	public final static int QTIv2_dt=19;
	public final static int QTIv2_durationGTE=20;
	public final static int QTIv2_durationLT=21;
	public final static int QTIv2_empty=22;
	public final static int QTIv2_equal=23;
	public final static int QTIv2_exitResponse=24;
	public final static int QTIv2_exitTemplate=25;
	public final static int QTIv2_extendedTextInteraction=26;
	public final static int QTIv2_externalResponseProcessing=27;
	public final static int QTIv2_externalTemplateProcessing=28;
	public final static int QTIv2_feedbackBlock=29;
	public final static int QTIv2_feedbackInline=30;
	public final static int QTIv2_gap=31;
	public final static int QTIv2_gapImg=32;
	public final static int QTIv2_gapMatchInteraction=33;
	public final static int QTIv2_gapText=34;
	public final static int QTIv2_graphicAssociateInteraction=35;
	public final static int QTIv2_graphicGapMatchInteraction=36;
	public final static int QTIv2_graphicOrderInteraction=37;
	public final static int QTIv2_gt=38;
	public final static int QTIv2_gte=39;
	public final static int QTIv2_hotspotChoice=40;
	public final static int QTIv2_hotspotInteraction=41;
	public final static int QTIv2_hottext=42;
	public final static int QTIv2_hottextInteraction=43;
	public final static int QTIv2_index=44;
	public final static int QTIv2_inlineChoice=45;
	public final static int QTIv2_inlineChoiceInteraction=46;
	public final static int QTIv2_integerDivide=47;
	public final static int QTIv2_integerModulus=48;
	public final static int QTIv2_isNull=49;
	public final static int QTIv2_itemBody=50;
	public final static int QTIv2_lt=51;
	public final static int QTIv2_lte=52;
	public final static int QTIv2_mapEntry=53;
	public final static int QTIv2_mapResponse=54;
	public final static int QTIv2_mapResponsePoint=55;
	public final static int QTIv2_mapping=56;
	public final static int QTIv2_match=57;
	public final static int QTIv2_matchInteraction=58;
	public final static int QTIv2_member=59;
	public final static int QTIv2_modalFeedback=60;
	public final static int QTIv2_multiple=61;
	public final static int QTIv2_not=62;
	public final static int QTIv2_null=63;
	public final static int QTIv2_or=64;
	public final static int QTIv2_orderInteraction=65;
	public final static int QTIv2_ordered=66;
	public final static int QTIv2_outcomeDeclaration=67;
	public final static int QTIv2_patternMatch=68;
	public final static int QTIv2_positionObjectInteraction=69;
	public final static int QTIv2_positionObjectStage=70;
	public final static int QTIv2_power=71;
	public final static int QTIv2_printedVariable=72;
	public final static int QTIv2_product=73;
	public final static int QTIv2_prompt=74;
	public final static int QTIv2_random=75;
	public final static int QTIv2_randomFloat=76;
	public final static int QTIv2_randomInteger=77;
	public final static int QTIv2_responseCondition=78;
	public final static int QTIv2_responseDeclaration=79;
	public final static int QTIv2_responseElse=80;
	public final static int QTIv2_responseElseIf=81;
	public final static int QTIv2_responseIf=82;
	public final static int QTIv2_responseProcessing=83;
	public final static int QTIv2_rubricBlock=84;
	public final static int QTIv2_selectPointInteraction=85;
	public final static int QTIv2_setCorrectResponse=86;
	public final static int QTIv2_setDefaultValue=87;
	public final static int QTIv2_setOutcomeValue=88;
	public final static int QTIv2_setTemplateValue=89;
	public final static int QTIv2_simpleAssociableChoice=90;
	public final static int QTIv2_simpleChoice=91;
	public final static int QTIv2_simpleMatchSet=92;
	public final static int QTIv2_sliderInteraction=93;
	public final static int QTIv2_span=94;
	public final static int QTIv2_stringMatch=95;
	public final static int QTIv2_stylesheet=96;
	public final static int QTIv2_substring=97;
	public final static int QTIv2_subtract=98;
	public final static int QTIv2_sum=99;
	public final static int QTIv2_templateCondition=100;
	public final static int QTIv2_templateDeclaration=101;
	public final static int QTIv2_templateElse=102;
	public final static int QTIv2_templateElseIf=103;
	public final static int QTIv2_templateProcessing=104;
	public final static int QTIv2_textEntryInteraction=105;
	public final static int QTIv2_uploadInteraction=106;
	public final static int QTIv2_value=107;
	public final static int QTIv2_variable=108;
	/**
	 * The QTIv21_ constants continue the same numbering; their strings in search have no version
	 * prefix, so "assessmentItemRef" sits at index 109.
	 */
	public final static int QTIv21_assessmentItemRef=109;
	public final static int QTIv21_assessmentSection=110;
	public final static int QTIv21_branchRule=111;
	public final static int QTIv21_exitTest=112;
	public final static int QTIv21_itemSessionControl=113;
	public final static int QTIv21_numberCorrect=114;
	public final static int QTIv21_numberIncorrect=115;
	public final static int QTIv21_numberResponded=116;
	public final static int QTIv21_numberPresented=117;
	public final static int QTIv21_numberSelected=118;
	public final static int QTIv21_outcomeCondition=119;
	public final static int QTIv21_outcomeElse=120;
	public final static int QTIv21_outcomeElseIf=121;
	public final static int QTIv21_outcomeIf=122;
	public final static int QTIv21_outcomeProcessing=123;
	public final static int QTIv21_ordering=124;
	public final static int QTIv21_preCondition=125;
	public final static int QTIv21_scoreProcessing=126;
	public final static int QTIv21_scoreReport=127;
	public final static int QTIv21_sectionPart=128;
	public final static int QTIv21_selection=129;
	public final static int QTIv21_testPart=130;
	public final static int QTIv21_testVariables=131;
	public final static int QTIv21_timeLimits=132;
	public final static int QTIv21_variableMapping=133;
	public final static int QTIv21_weight=134;
	public final static int QTIv21_interpolationTable=135;
	public final static int QTIv21_lookupOutcomeValue=136;
	public final static int QTIv21_testFeedback=137;
	/**
	 * Last entry of search, making search 139 long; a new QTIv2 code would be 139 and its string
	 * would go at the end of search.
	 */
	public final static int QTIv2_integerToFloat=138;

	//XHTML elements, numbered from 200
	public final static int XHTML_img=200;
	/**
	 * Each XHTML code minus 200 is the index of its name in search2, so 201 is search2[1],
	 * "object".
	 */
	public final static int XHTML_object=201;
	public final static int XHTML_blockquote=202;

	/**
	 * Element names in code order; identify returns the array index, so the position of each
	 * string is its code.
	 */
	static String[] search=
		{
		"and",
		"anyN",
		"areaMapEntry",
		"areaMapping",
		"assessmentItem",
		"associableHotspot",
		"associateInteraction",
		"baseValue",
		"choiceInteraction",
		"contains",
		"correct",
		"correctResponse",
		"customInteraction",
		"dd",
		"default",
		"defaultValue",
		"delete",
		"divide",
		"drawingInteraction",
		"dt",
		"durationGTE",
		"durationLT",
		"empty",
		"equal",
		"exitResponse",
		"exitTemplate",
		"extendedTextInteraction",
		"externalResponseProcessing",
		"externalTemplateProcessing",
		"feedbackBlock",
		"feedbackInline",
		"gap",
		"gapImg",
		"gapMatchInteraction",
		"gapText",
		"graphicAssociateInteraction",
		"graphicGapMatchInteraction",
		"graphicOrderInteraction",
		"gt",
		"gte",
		"hotspotChoice",
		"hotspotInteraction",
		"hottext",
		"hottextInteraction",
		"index",
		"inlineChoice",
		"inlineChoiceInteraction",
		"integerDivide",
		"integerModulus",
		"isNull",
		"itemBody",
		"lt",
		"lte",
		"mapEntry",
		"mapResponse",
		"mapResponsePoint",
		"mapping",
		"match",
		"matchInteraction",
		"member",
		"modalFeedback",
		"multiple",
		"not",
		"null",
		"or",
		"orderInteraction",
		"ordered",
		"outcomeDeclaration",
		"patternMatch",
		"positionObjectInteraction",
		"positionObjectStage",
		"power",
		"printedVariable",
		"product",
		"prompt",
		"random",
		"randomFloat",
		"randomInteger",
		"responseCondition",
		"responseDeclaration",
		"responseElse",
		"responseElseIf",
		"responseIf",
		"responseProcessing",
		"rubricBlock",
		"selectPointInteraction",
		"setCorrectResponse",
		"setDefaultValue",
		"setOutcomeValue",
		"setTemplateValue",
		"simpleAssociableChoice",
		"simpleChoice",
		"simpleMatchSet",
		"sliderInteraction",
		"span",
		"stringMatch",
		"stylesheet",
		"substring",
		"subtract",
		"sum",
		"templateCondition",
		"templateDeclaration",
		"templateElse",
		"templateElseIf",
		"templateProcessing",
		"textEntryInteraction",
		"uploadInteraction",
		"value",
		"variable",
		"assessmentItemRef",
		"assessmentSection",
		"branchRule",
		"exitTest",
		"itemSessionControl",
		"numberCorrect",
		"numberIncorrect",
		"numberResponded",
		"numberPresented",
		"numberSelected",
		"outcomeCondition",
		"outcomeElse",
		"outcomeElseIf",
		"outcomeIf",
		"outcomeProcessing",
		"ordering",
		"preCondition",
		"scoreProcessing",
		"scoreReport",
		"sectionPart",
		"selection",
		"testPart",
		"testVariables",
		"timeLimits",
		"variableMapping",
		"weight",
		"interpolationTable",
		"lookupOutcomeValue",
		"testFeedback",
		"integerToFloat"
		};

	/**
	 * XHTML names, kept apart so their codes start at 200 and cannot collide with the search
	 * range.
	 */
	static String[] search2=
		{
		"img",
		"object",
		"blockquote"
		};


	/**
	 * Returns the code for an element name by exact, case-sensitive comparison, or -1 for null or
	 * an unknown name.
	 */
	public static int identify(String token)
		{
		if (token!=null)
			{
			// Linear scan, first match wins; with unique names the order of the two loops only
			// matters for speed. Example: "simpleChoice" stops at index 91, equal to
			// QTIv2_simpleChoice.
			for (int idx=0 ; idx<search.length ; idx++)
				{
				if (token.equals(search[idx]))
					{
					return idx;
					}
				}
			// Only reached when no QTIv2 name matched; "blockquote" is found at index 2 and
			// returned as 202.
			for (int idx=0 ; idx<search2.length ; idx++)
				{
				if (token.equals(search2[idx]))
					{
					return idx+200;
					}
				}
			}
		// Callers such as the choiceInteraction parser treat -1 as an unknown element and fall
		// into their default case.
		return -1;
		}


	/**
	 * Inverse of identify for codes it returns. Example: 74 gives search[74], "prompt", and 202
	 * gives search2[2], "blockquote".
	 */
	public static String id2str(int id)
		{
		// Any id below 200 is used directly as an index into search, so -1 or an id from 139 to
		// 199 throws ArrayIndexOutOfBoundsException.
		if (id<200) return search[id];
		// An id above 202 likewise falls outside search2 and throws
		// ArrayIndexOutOfBoundsException.
		return search2[id-200];
		}


	}
