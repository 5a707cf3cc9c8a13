package apis;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2gapMatchInteraction extends QTIv2structuredBodyPart implements QTIv2responseVariableUpdate
{

//	inlineChoiceInteraction is very similar to gapMatchInteraction
//	the core difference is that inlineChoiceInteraction have dynamic prompts (its possible
//	responses) embedded within the body text of the qti:item, whereas gapMatchInteraction
//	has a special reserved zone for its prompts (responses).

	protected QTIv2structuredBodyPart prompt;
	protected Vector formNames; //form field names of the pulldowns
	protected Vector partsGap;
	protected QTIv2variableDeclaration var;
	protected String shuffleName;
	protected String optionList= "";
	protected boolean shuffle; //random order if true
	protected int respCount;
	protected Vector phraseOrder; //keeps phrase parts in order
	protected Vector myParts;

	public QTIv2gapMatchInteraction(QTIv2item owner) 
	{
		super(owner);
		// Registration happens in the constructor, before parse has run.
		owner.registerVarUpdate(this);
		shuffle = false;
		respCount = 0;
	}

	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		formNames = new Vector();
				

		//shuffle fetch
		if ("true".equals(itemXML.getAttribute(idx, "shuffle")))
			shuffle = true;

		//get response var
		System.out.printf("RESP IDENFTIFIE: " + itemXML.getAttribute(idx, "responseIdentifier"));
		// The response variable must already be declared on the item.
		var = theItem.getResponseVariable(itemXML.getAttribute(idx, "responseIdentifier"));
		if(var == null) throw new InvalidQTIv2Exception("responseIdentifier "+itemXML.getAttribute(idx, "responseIdentifier")+" does not match a variable.");
		
		//children: gaps, gapTexts and static text
		int cidx = itemXML.findChildElement(idx);
		int id;
		phraseOrder = new Vector ();
		partsGap = new Vector();
		formNames = new Vector();

		int depth = itemXML.getDepth(idx);
		// Walks following elements while they are deeper than this interaction. Every branch must
		// advance cidx, or the loop never ends.
		while (cidx != -1 && itemXML.getDepth(cidx) > depth)
		{
			//test which kind of child is being looked at
			id = QTIv2define.identify(itemXML.getName(cidx));
			if (id == QTIv2define.QTIv2_gap)
			{
				System.out.println("Insanciant inlineChoice dins blockquote");

				if(myParts == null) myParts = new Vector();
			
				QTIv2gap gap = new QTIv2gap(theItem, itemXML.getAttribute(cidx, "identifier"), var);
				cidx = gap.parse(itemXML,cidx);
				myParts.add(gap);

				// phraseOrder records the kind of each entry in myParts, in the same order. render
				// relies on index i matching in both vectors.
				phraseOrder.add("g");
				// One pulldown per gap, named with the same nm + "_" + counter scheme that render uses
				// for select names. Both sides take nm from var.
				formNames.add(gap.nm + "_" + respCount);	//add ID to pulldown names
				respCount ++;
			}
			else if (id == QTIv2define.QTIv2_gapText)
			{
				if (partsGap == null) partsGap = new Vector();
				
				QTIv2gapText gt = new QTIv2gapText(theItem,  itemXML.getAttribute(cidx, "identifier"), var);
				cidx = gt.parse(itemXML, cidx);
				partsGap.add(gt); 			//add to partsGap vector identifier and name of gaptext
			}
			else
			{
				//its some other sort - plain text, for example
				if(myParts == null) myParts = new Vector();
				myParts.add(new XHTMLPart(itemXML.getAsString(cidx), theItem));
				// Advances by a single element index.
				cidx++;		
				phraseOrder.add("x");
			}
					
		}//end while
		
		// The superclass also parses this same element from idx.
		return super.parse(itemXML, idx);
	}

	public String render() throws InvalidQTIv2Exception
	{
		String out = "";
		// Reset so that each render numbers the pulldowns from _0, the same numbering parse used
		// for formNames.
		respCount = 0;
	
						
		
		out += "<blockquote>";

		for (int i=0; i< phraseOrder.size(); i++)
		{
			if (phraseOrder.get(i).equals("g"))
			{
				//if gap
				out += "<select name = \"" + ((QTIv2gap) myParts.get(i)).nm  +"_" + respCount +"\">";
				respCount++;
				//unique pulldown menu
				out += ((QTIv2gap) myParts.get(i)).render(partsGap);
				
			}
			else
			{
				//all other parts
				out += ((QTIv2bodyPart) myParts.get(i)).render();
			}
		}

		out += "</blockquote>";
		
		return out;
	}

	// copies the submitted pulldown values into the response variable
	public boolean updateFromFormData()
	{

		for(int n = 0; n < formNames.size(); n++)
		{
			String key = (String) formNames.get(n);
			if (theItem.formData.containsKey(key))  // we should only update if the response is there
			{
				// Each present key overwrites var, so the last one in formNames wins. Rejected
				// values are ignored.
				try { var.setValue((String)theItem.formData.get(key)); }
				catch (InvalidQTIv2Exception ex) { }
			}
		}// end for

		// Always returns false.
		return false;
	}


}
