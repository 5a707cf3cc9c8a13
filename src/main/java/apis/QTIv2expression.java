/*
 * Builds QTI expression objects from parsed XML and defines the contract they share. Two static
 * parseNew factories, one for an item owner and one for a test owner, map the element name at a
 * node index to a type code and construct the matching subclass. The constructors here store the
 * owner and then call the subclass's own parse on the same node, throwing if parse reports
 * failure. resolve is the evaluation hook each subclass implements. The test-owned factory accepts
 * every element type the item-owned one does, plus integerToFloat and the test-level counting
 * expressions.
 */
package apis;

import apis.expression.QTIv21Expr_numberCorrect;
import apis.expression.QTIv21Expr_numberIncorrect;
import apis.expression.QTIv21Expr_numberPresented;
import apis.expression.QTIv21Expr_numberResponded;
import apis.expression.QTIv21Expr_numberSelected;
import apis.expression.QTIv21Expr_testVariables;
import apis.expression.QTIv2Expr_and;
import apis.expression.QTIv2Expr_anyN;
import apis.expression.QTIv2Expr_baseValue;
import apis.expression.QTIv2Expr_contains;
import apis.expression.QTIv2Expr_correct;
import apis.expression.QTIv2Expr_default;
import apis.expression.QTIv2Expr_delete;
import apis.expression.QTIv2Expr_divide;
import apis.expression.QTIv2Expr_durationGTE;
import apis.expression.QTIv2Expr_durationLT;
import apis.expression.QTIv2Expr_empty;
import apis.expression.QTIv2Expr_equal;
import apis.expression.QTIv2Expr_gt;
import apis.expression.QTIv2Expr_gte;
import apis.expression.QTIv2Expr_index;
import apis.expression.QTIv2Expr_integerDivide;
import apis.expression.QTIv2Expr_integerModulus;
import apis.expression.QTIv2Expr_integerToFloat;
import apis.expression.QTIv2Expr_isNull;
import apis.expression.QTIv2Expr_lt;
import apis.expression.QTIv2Expr_lte;
import apis.expression.QTIv2Expr_mapResponse;
import apis.expression.QTIv2Expr_mapResponsePoint;
import apis.expression.QTIv2Expr_match;
import apis.expression.QTIv2Expr_member;
import apis.expression.QTIv2Expr_multiple;
import apis.expression.QTIv2Expr_not;
import apis.expression.QTIv2Expr_null;
import apis.expression.QTIv2Expr_or;
import apis.expression.QTIv2Expr_ordered;
import apis.expression.QTIv2Expr_patternMatch;
import apis.expression.QTIv2Expr_power;
import apis.expression.QTIv2Expr_product;
import apis.expression.QTIv2Expr_random;
import apis.expression.QTIv2Expr_randomFloat;
import apis.expression.QTIv2Expr_randomInteger;
import apis.expression.QTIv2Expr_stringMatch;
import apis.expression.QTIv2Expr_substring;
import apis.expression.QTIv2Expr_subtract;
import apis.expression.QTIv2Expr_sum;
import apis.expression.QTIv2Expr_variable;

import nb_utils.NBEasyXML;

//   ************** expression ***************
//
//	This class represents QTI expressions.
//	It also contains the construction helper functions which create the specific
//	expression types.  Each type of expression has its own class which subclasses
//	this one.

public abstract class QTIv2expression
{
	// owner of this expression, either an item or a test
	protected QTIv21test theTest;
	/**
	 * Exactly one owner field is meant to be set, given a non-null owner: the item constructor
	 * leaves theTest at its default null and the test constructor clears theItem. Code that looks
	 * up variables through the owner must use the field that matches how the object was built.
	 */
	protected QTIv2item theItem;
	
	// new expression (item)
	public QTIv2expression(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		// The owner is stored before parse runs so that parse can already reach the item's
		// variables through theItem.
		theItem = owner;
		// parse is virtual and runs inside this constructor, before the subclass's field
		// initializers and constructor body execute, so anything those later steps assign
		// overwrites what parse set. A false result becomes an exception naming the element, so a
		// half-built expression is never returned to the caller.
		if(!parse(itemXML, idx))
		{
			throw new InvalidQTIv2Exception("Failed to parse "+itemXML.getName(idx)+", possibly not yet implemented.");
		}
	}

	// new expression (test)
	public QTIv2expression(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		theItem = null;
		// Same order as the item constructor: the owner is set first, then the node is parsed.
		theTest = owner;
		// As in the item constructor, parse runs before any subclass initialization, and a false
		// result throws.
		if(!parse(itemXML, idx))
		{
			throw new InvalidQTIv2Exception("Failed to parse "+itemXML.getName(idx)+", possibly not yet implemented.");
		}
	}
	
	/**
	 * Evaluation hook: each subclass produces its result as a QTIv2variableDeclaration, the same
	 * type used for declared variables, and may throw InvalidQTIv2Exception.
	 */
	abstract public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception;

	/**
	 * Reads the element at node idx of itemXML into subclass state. Returning false makes either
	 * constructor throw, and a subclass may also throw directly with its own message.
	 */
	protected abstract boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception;
	
	// this function constructs new expressions derived from the base class and returns a reference
	// to the object constructed for item
	static public QTIv2expression parseNew(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		// identify turns the element name into one of the QTIv2define type codes, and the switch
		// below picks the class. For example, an element that identify maps to QTIv2_sum yields a
		// QTIv2Expr_sum built from that same node.
		int id = QTIv2define.identify(itemXML.getName(idx));

		// Every case returns at once, so there is no fall-through. The node index goes through
		// unchanged, so the subclass parses exactly the element that was identified.
		switch (id)
		{
		
			case QTIv2define.QTIv2_baseValue:
				return new QTIv2Expr_baseValue(owner, itemXML, idx);

			case QTIv2define.QTIv2_variable:
				return new QTIv2Expr_variable(owner, itemXML, idx);

			case QTIv2define.QTIv2_null:
				return new QTIv2Expr_null(owner, itemXML, idx);

			case QTIv2define.QTIv2_default:
				return new QTIv2Expr_default(owner, itemXML, idx);

			// arithmetic expressions

			case QTIv2define.QTIv2_sum:
				return new QTIv2Expr_sum(owner, itemXML, idx);	

			case QTIv2define.QTIv2_product:
				return new QTIv2Expr_product(owner, itemXML, idx);	
			
			case QTIv2define.QTIv2_subtract:
				return new QTIv2Expr_subtract(owner, itemXML, idx);	

			case QTIv2define.QTIv2_divide:
				return new QTIv2Expr_divide(owner, itemXML, idx);

			case QTIv2define.QTIv2_power:
				return new QTIv2Expr_power(owner, itemXML, idx);

			case QTIv2define.QTIv2_integerDivide:
				return new QTIv2Expr_integerDivide(owner, itemXML, idx);

			case QTIv2define.QTIv2_integerModulus:
				return new QTIv2Expr_integerModulus(owner, itemXML, idx);

			case QTIv2define.QTIv2_random:
				return new QTIv2Expr_random(owner, itemXML, idx);

			case QTIv2define.QTIv2_randomInteger:
				return new QTIv2Expr_randomInteger(owner, itemXML, idx);

			case QTIv2define.QTIv2_randomFloat:
				return new QTIv2Expr_randomFloat(owner, itemXML, idx);

			// relational expressions

			case QTIv2define.QTIv2_equal:
				return new QTIv2Expr_equal(owner, itemXML, idx);

			case QTIv2define.QTIv2_match:
				return new QTIv2Expr_match(owner, itemXML, idx);

			case QTIv2define.QTIv2_stringMatch:
				return new QTIv2Expr_stringMatch(owner, itemXML, idx);

			case QTIv2define.QTIv2_patternMatch:
				return new QTIv2Expr_patternMatch(owner, itemXML, idx);

			case QTIv2define.QTIv2_lt:
				return new QTIv2Expr_lt(owner, itemXML, idx);

			case QTIv2define.QTIv2_lte:
				return new QTIv2Expr_lte(owner, itemXML, idx);

			case QTIv2define.QTIv2_gt:
				return new QTIv2Expr_gt(owner, itemXML, idx);

			case QTIv2define.QTIv2_gte:
				return new QTIv2Expr_gte(owner, itemXML, idx);

			case QTIv2define.QTIv2_durationLT:
				return new QTIv2Expr_durationLT(owner, itemXML, idx);

			case QTIv2define.QTIv2_durationGTE:
				return new QTIv2Expr_durationGTE(owner, itemXML, idx);
				
				// boolean
				
			case QTIv2define.QTIv2_not:
				return new QTIv2Expr_not(owner, itemXML, idx);
				
			case QTIv2define.QTIv2_and:
				return new QTIv2Expr_and(owner, itemXML, idx);

			case QTIv2define.QTIv2_or:
				return new QTIv2Expr_or(owner, itemXML, idx);

			case QTIv2define.QTIv2_anyN:
				return new QTIv2Expr_anyN(owner, itemXML, idx);

			// container-oriented

			case QTIv2define.QTIv2_multiple:
				return new QTIv2Expr_multiple(owner, itemXML, idx);

			case QTIv2define.QTIv2_ordered:
				return new QTIv2Expr_ordered(owner, itemXML, idx);

			case QTIv2define.QTIv2_isNull:
				return new QTIv2Expr_isNull(owner, itemXML, idx);

			case QTIv2define.QTIv2_index:
				return new QTIv2Expr_index(owner, itemXML, idx);

			case QTIv2define.QTIv2_delete:
				return new QTIv2Expr_delete(owner, itemXML, idx);

			case QTIv2define.QTIv2_contains:
				return new QTIv2Expr_contains(owner, itemXML, idx);

			case QTIv2define.QTIv2_member:
				return new QTIv2Expr_member(owner, itemXML, idx);

			case QTIv2define.QTIv2_empty:
				return new QTIv2Expr_empty(owner, itemXML, idx);

			// String oriented (only /some/ expressions here)

			case QTIv2define.QTIv2_substring:
				return new QTIv2Expr_substring(owner, itemXML, idx);

			// custom expressions (not required, but useful)

			case QTIv2define.QTIv2_correct:
				// correct, mapResponse and mapResponsePoint are accepted for both item and test
				// owners.
				return new QTIv2Expr_correct(owner, itemXML, idx);

			case QTIv2define.QTIv2_mapResponse:
				return new QTIv2Expr_mapResponse(owner, itemXML, idx);

			case QTIv2define.QTIv2_mapResponsePoint:
				return new QTIv2Expr_mapResponsePoint(owner, itemXML, idx);
				
			// Any code without a case here ends in this exception, including integerToFloat and
			// the counting codes that only the test factory handles. Unlike the test version, this
			// message does not include the element name.
			default:
				throw new InvalidQTIv2Exception("invalid expression, or not yet implemented expression");			
		}
	}

	// this function constructs new expressions derived from the base class and returns a reference
	// to the object constructed for test
	static public QTIv2expression parseNew(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		// Same dispatch as the item-owned factory, except that the test is passed as the owner to
		// each constructor.
		int id = QTIv2define.identify(itemXML.getName(idx));

		switch (id)
		{
		
			case QTIv2define.QTIv2_baseValue:
				return new QTIv2Expr_baseValue(owner, itemXML, idx);

			case QTIv2define.QTIv2_variable:
				return new QTIv2Expr_variable(owner, itemXML, idx);

			case QTIv2define.QTIv2_null:
				return new QTIv2Expr_null(owner, itemXML, idx);

			case QTIv2define.QTIv2_default:
				return new QTIv2Expr_default(owner, itemXML, idx);

			// integerToFloat is recognised only by this test-owned factory.
			case QTIv2define.QTIv2_integerToFloat:
				return new QTIv2Expr_integerToFloat(owner, itemXML, idx);
			
			// arithmetic expressions

			case QTIv2define.QTIv2_sum:
				return new QTIv2Expr_sum(owner, itemXML, idx);	

			case QTIv2define.QTIv2_product:
				return new QTIv2Expr_product(owner, itemXML, idx);	
			
			case QTIv2define.QTIv2_subtract:
				return new QTIv2Expr_subtract(owner, itemXML, idx);	

			case QTIv2define.QTIv2_divide:
				return new QTIv2Expr_divide(owner, itemXML, idx);

			case QTIv2define.QTIv2_power:
				return new QTIv2Expr_power(owner, itemXML, idx);

			case QTIv2define.QTIv2_integerDivide:
				return new QTIv2Expr_integerDivide(owner, itemXML, idx);

			case QTIv2define.QTIv2_integerModulus:
				return new QTIv2Expr_integerModulus(owner, itemXML, idx);

			case QTIv2define.QTIv2_random:
				return new QTIv2Expr_random(owner, itemXML, idx);

			case QTIv2define.QTIv2_randomInteger:
				return new QTIv2Expr_randomInteger(owner, itemXML, idx);

			case QTIv2define.QTIv2_randomFloat:
				return new QTIv2Expr_randomFloat(owner, itemXML, idx);

			// relational expressions

			case QTIv2define.QTIv2_equal:
				return new QTIv2Expr_equal(owner, itemXML, idx);

			case QTIv2define.QTIv2_match:
				return new QTIv2Expr_match(owner, itemXML, idx);

			case QTIv2define.QTIv2_stringMatch:
				return new QTIv2Expr_stringMatch(owner, itemXML, idx);

			case QTIv2define.QTIv2_patternMatch:
				return new QTIv2Expr_patternMatch(owner, itemXML, idx);

			case QTIv2define.QTIv2_lt:
				return new QTIv2Expr_lt(owner, itemXML, idx);

			case QTIv2define.QTIv2_lte:
				return new QTIv2Expr_lte(owner, itemXML, idx);

			case QTIv2define.QTIv2_gt:
				return new QTIv2Expr_gt(owner, itemXML, idx);

			case QTIv2define.QTIv2_gte:
				return new QTIv2Expr_gte(owner, itemXML, idx);

			case QTIv2define.QTIv2_durationLT:
				return new QTIv2Expr_durationLT(owner, itemXML, idx);

			case QTIv2define.QTIv2_durationGTE:
				return new QTIv2Expr_durationGTE(owner, itemXML, idx);
				
				// boolean
				
			case QTIv2define.QTIv2_not:
				return new QTIv2Expr_not(owner, itemXML, idx);
				
			case QTIv2define.QTIv2_and:
				return new QTIv2Expr_and(owner, itemXML, idx);

			case QTIv2define.QTIv2_or:
				return new QTIv2Expr_or(owner, itemXML, idx);

			case QTIv2define.QTIv2_anyN:
				return new QTIv2Expr_anyN(owner, itemXML, idx);

			// container-oriented

			case QTIv2define.QTIv2_multiple:
				return new QTIv2Expr_multiple(owner, itemXML, idx);

			case QTIv2define.QTIv2_ordered:
				return new QTIv2Expr_ordered(owner, itemXML, idx);

			case QTIv2define.QTIv2_isNull:
				return new QTIv2Expr_isNull(owner, itemXML, idx);

			case QTIv2define.QTIv2_index:
				return new QTIv2Expr_index(owner, itemXML, idx);

			case QTIv2define.QTIv2_delete:
				return new QTIv2Expr_delete(owner, itemXML, idx);

			case QTIv2define.QTIv2_contains:
				return new QTIv2Expr_contains(owner, itemXML, idx);

			case QTIv2define.QTIv2_member:
				return new QTIv2Expr_member(owner, itemXML, idx);

			case QTIv2define.QTIv2_empty:
				return new QTIv2Expr_empty(owner, itemXML, idx);

			// String oriented (only /some/ expressions here)

			case QTIv2define.QTIv2_substring:
				return new QTIv2Expr_substring(owner, itemXML, idx);

			// testVariables, numberSelected, numberCorrect, numberIncorrect etc.
			
			case QTIv2define.QTIv21_testVariables:
				return new QTIv21Expr_testVariables(owner, itemXML, idx);
			
			case QTIv2define.QTIv21_numberSelected:
				return new QTIv21Expr_numberSelected(owner, itemXML, idx);
				
			case QTIv2define.QTIv21_numberCorrect:
				return new QTIv21Expr_numberCorrect(owner, itemXML, idx);

			case QTIv2define.QTIv21_numberIncorrect:
				return new QTIv21Expr_numberIncorrect(owner, itemXML, idx);
				
			case QTIv2define.QTIv21_numberResponded:
				return new QTIv21Expr_numberResponded(owner, itemXML, idx);
				
			case QTIv2define.QTIv21_numberPresented:
				return new QTIv21Expr_numberPresented(owner, itemXML, idx);
			
				// custom expressions (not required, but useful)

			case QTIv2define.QTIv2_correct:
				return new QTIv2Expr_correct(owner, itemXML, idx);

			case QTIv2define.QTIv2_mapResponse:
				return new QTIv2Expr_mapResponse(owner, itemXML, idx);

			case QTIv2define.QTIv2_mapResponsePoint:
				return new QTIv2Expr_mapResponsePoint(owner, itemXML, idx);

			// The element name is appended to the message, so an unsupported element can be
			// identified from the exception text alone.
			default:
				throw new InvalidQTIv2Exception("invalid expression, or not yet implemented expression: "+itemXML.getName(idx));			
		}
	}

}
