/*
 * Parses a choiceInteraction element from an item's XML into an optional prompt and an ordered
 * list of choice objects, renders them as HTML, and copies submitted form values back into one
 * response variable. parse or parseLikert must run first, because they set var, parts, nm and
 * formNames, which render and updateFromFormData then read. The constructor registers the object
 * with its owning item as a QTIv2responseVariableUpdate. The item's formData map is the state
 * shared between a rendered form and the later update.
 */
package apis;

import java.util.Random;
import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2choiceInteraction extends QTIv2structuredBodyPart implements QTIv2responseVariableUpdate
{
	protected QTIv2structuredBodyPart prompt;
	/**
	 * Form keys read back from formData, one per allowed choice, built at the end of parsing as
	 * nm_0, nm_1 and so on.
	 */
	protected Vector formNames;
	protected QTIv2variableDeclaration var;
	protected String shuffleName;
	/**
	 * Taken from the last simpleChoice parsed; it is the prefix of every key in formNames.
	 */
	protected String nm;
	/**
	 * Set only when the shuffle attribute is exactly the string true; any other value or no
	 * attribute leaves the constructor's false.
	 */
	protected boolean shuffle;
	/**
	 * Number of form keys to build; a value of zero in the XML is replaced by the number of parsed
	 * choices.
	 */
	protected int maxChoices;


	public QTIv2choiceInteraction(QTIv2item master)
		{
		super(master);
		master.registerVarUpdate(this);
		this.shuffle=false;
		}


	public int parse(NBEasyXML itemXML,int idx) throws InvalidQTIv2Exception
		{
		formNames=new Vector();

		if ("true".equals(itemXML.getAttribute(idx,"shuffle"))) shuffle=true;

		if (itemXML.getAttribute(idx,"maxChoices")!=null)
			{
			// A non-numeric attribute makes Integer.parseInt throw NumberFormatException, which is
			// not wrapped in InvalidQTIv2Exception.
			maxChoices=Integer.parseInt(itemXML.getAttribute(idx,"maxChoices"));
			var=theItem.getResponseVariable(itemXML.getAttribute(idx,"responseIdentifier"));
			if (var==null)
				throw new InvalidQTIv2Exception("responseIdentifier "+itemXML.getAttribute(idx,"responseIdentifier")+
									" does not match a variable.");
			// cidx moves to whatever the child's own parse returns, and the loop stops once that
			// is -1.
			int cidx=itemXML.findChildElement(idx);
			while (cidx!=-1)
				{
				int id=QTIv2define.identify(itemXML.getName(cidx));
				switch (id)
					{
					case QTIv2define.QTIv2_prompt:
						// A prompt is accepted only once and only before the first simpleChoice,
						// because parts becomes non-null as soon as a choice is added.
						if (prompt!=null)
							throw new InvalidQTIv2Exception("Multiple prompts in choiceInteraction");
						if (parts!=null)
							throw new InvalidQTIv2Exception("prompt after simpleChoice in choiceInteraction");
						prompt=new QTIv2structuredBodyPart(theItem);
						cidx=prompt.parse(itemXML,cidx);
						// A -1 right after the prompt means no simpleChoice follows it, which is
						// rejected.
						if (cidx==-1)
							throw new InvalidQTIv2Exception("No simpleChoice following prompt choiceInteraction");
						break;
					case QTIv2define.QTIv2_simpleChoice:
						if (parts==null) parts=new Vector();
						// Every choice receives the same var as the interaction.
						QTIv2simpleChoice ch=new QTIv2simpleChoice(theItem,itemXML.getAttribute(cidx,"identifier"),var);
						cidx=ch.parse(itemXML,cidx);
						parts.add(ch);
						nm=ch.nm;
						break;
					default:
						throw new InvalidQTIv2Exception("Invalid child element in choiceInteraction ["+
									String.valueOf(id)+"]");
					}
				}
			// Example: nm "q1" with maxChoices 0 and three choices gives maxChoices 3 and keys
			// q1_0, q1_1, q1_2.
			if (maxChoices==0) maxChoices=parts.size();
			for (int i=0 ; i<maxChoices ; i++) formNames.add(nm+"_"+i);
			return itemXML.findNextPeer(idx);
			}
		else
			throw new InvalidQTIv2Exception("maxChoices in ChoiceInteraction not specified");
		}


	public int parseLikert(NBEasyXML itemXML,int idx) throws InvalidQTIv2Exception
		{
		formNames=new Vector();

		if ("true".equals(itemXML.getAttribute(idx,"shuffle"))) shuffle=true;

		if (itemXML.getAttribute(idx,"maxChoices")!=null)
			{
			maxChoices=Integer.parseInt(itemXML.getAttribute(idx,"maxChoices"));
			var=theItem.getResponseVariable(itemXML.getAttribute(idx,"responseIdentifier"));
			if (var==null)
				throw new InvalidQTIv2Exception("responseIdentifier "+itemXML.getAttribute(idx,"responseIdentifier")+
									" does not match a variable.");
			int cidx=itemXML.findChildElement(idx);
			while (cidx!=-1)
				{
				int id=QTIv2define.identify(itemXML.getName(cidx));
				switch (id)
					{
					case QTIv2define.QTIv2_prompt:
						if (prompt!=null)
							throw new InvalidQTIv2Exception("Multiple prompts in choiceInteraction");
						if (parts!=null)
							throw new InvalidQTIv2Exception("prompt after simpleChoice in choiceInteraction");
						prompt=new QTIv2structuredBodyPart(theItem);
						cidx=prompt.parse(itemXML,cidx);
						if (cidx==-1)
							throw new InvalidQTIv2Exception("No simpleChoice following prompt choiceInteraction");
						break;
					case QTIv2define.QTIv2_simpleChoice:
						if (parts==null) parts=new Vector();
						QTIv2simpleChoice ch=new QTIv2simpleChoice(theItem,itemXML.getAttribute(cidx,"identifier"),var);
						// This call is the only difference from parse: each choice is read with
						// parseLikert.
						cidx=ch.parseLikert(itemXML,cidx);
						parts.add(ch);
						nm=ch.nm;
						break;
					default:
						throw new InvalidQTIv2Exception("Invalid child element in choiceInteraction ["+
									String.valueOf(id)+"]");
					}
				}
			if (maxChoices==0) maxChoices=parts.size();
			for (int i=0 ; i<maxChoices ; i++) formNames.add(nm+"_"+i);
			return itemXML.findNextPeer(idx);
			}
		else
			throw new InvalidQTIv2Exception("maxChoices in ChoiceInteraction not specified");
		}


	public String render() throws InvalidQTIv2Exception
		{
		// A new Random is passed on every call, so shuffling is redone each time the interaction
		// renders.
		if (shuffle) doShuffle(parts,new Random());
		String out="";
		if (prompt!=null) out+=prompt.render();
		out+="<br />";
		for (int n=0 ; n<parts.size() ; n++)
			out+=((QTIv2simpleChoice) parts.get(n)).render(n);
		out+="<br /><br />";
		return out;
		}


	/**
	 * Keys absent from formData are skipped, and a value that setValue rejects with
	 * InvalidQTIv2Exception is dropped without notice.
	 */
	public boolean updateFromFormData()
		{
		for (int n=0 ; n<formNames.size() ; n++)
			{
			String key=(String) (formNames.get(n));
			if (theItem.formData.containsKey(key))
				{
				try
					{ var.setValue((String) theItem.formData.get(key)); }
				catch (InvalidQTIv2Exception ex) {}
				}
			}
		// The result is false on every path.
		return false;
		}


	}
