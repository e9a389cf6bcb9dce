/*
 * Reads a questionnaire definition from an XML file into an object tree, using one
 * recursive-descent pull-parsing method per element kind. loadQuestionnaire finds the root
 * element, and parseQuestionnaireDocument reads its header values and its questionnaires. Each
 * questionnaire then descends through tables, sections, questions, options, explanations and
 * statement blocks, with the statement and expression parsers calling themselves for nested
 * content. Every parse method must be entered with the parser on its element's start tag, and it
 * returns with the parser on that element's end tag, so the caller can keep scanning its own
 * children. As a side effect, locals, option sets, questions, table questions, sections and tables
 * are registered by name in six maps, which are exposed through getters or, for locals, a public
 * field.
 */
package questionnaire.engine;

import android.text.TextUtils;

import com.gardedex.bean.model.AnswerItem;
import com.gardedex.bean.model.AnswerValues;
import com.gardedex.bean.model.Answers;
import com.gardedex.bean.model.EmTimeUseType;
import com.gardedex.service.IfStatement;
import com.gardedex.service.JumpStatement;
import com.gardedex.service.Panel;
import com.gardedex.service.NamedStatement;
import com.gardedex.service.Comparison;
import com.gardedex.service.TableCell;
import com.gardedex.service.LocalVariable;
import com.gardedex.service.VariableScope;
import com.gardedex.service.ValidateStatement;
import com.gardedex.service.LocalScope;
import com.gardedex.service.Section;
import com.gardedex.service.EmptyStatement;
import com.gardedex.service.MatrixStatement;
import com.gardedex.service.ConfirmStatement;
import com.gardedex.service.NullStatement;
import com.gardedex.service.QuestionOption;
import com.gardedex.service.SingleChoice;
import com.gardedex.service.AnswerSpec;
import com.gardedex.service.OptionSet;
import com.gardedex.service.QuestionItem;
import com.gardedex.service.DataCategory;
import com.gardedex.service.OperateKind;
import com.gardedex.service.ElementType2;
import com.gardedex.service.OptionOperation;
import com.gardedex.service.OptionList;
import com.gardedex.service.OtherwiseAnswer;
import com.gardedex.service.RuleElement;
import com.gardedex.service.VariableDefinition;
import com.gardedex.service.EmptyEvent;
import com.gardedex.service.NamedItem;
import com.gardedex.service.QuestionEvent;
import com.gardedex.service.RouteAction;
import com.gardedex.service.RouteTarget;
import com.gardedex.service.Question2;
import com.gardedex.service.ItemHolder;
import com.gardedex.service.CategoryNode;
import com.gardedex.service.Expression;
import com.gardedex.service.SectionContent;
import com.gardedex.service.QuestionnaireItems;
import com.gardedex.service.StateNode;
import com.gardedex.service.ForLoopNode;
import com.gardedex.service.ReturnNode;
import com.gardedex.service.CellNode;
import com.gardedex.service.EmptyNode;
import com.gardedex.service.HeaderNode;
import com.gardedex.service.SumStatement;
import com.gardedex.service.AssignStatement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.questiontype.QuestionType;
import app.questiontype.EqualityType;
import app.questiontype.EventType;
import app.model.RecordSet;
import app.model.ResponseEntry;
import com.gardedex.functions.Operator;

/**
 * Holds the name registries filled while parsing. None of them is ever cleared, so an instance
 * reused for several files keeps earlier entries, and a later element with the same name replaces
 * the earlier one, because HashMap.put overwrites.
 */
public class QuestionnaireParser
{

    /**
     * Creates the six empty registries. The questionnaire field stays null until loadQuestionnaire
     * or setQuestionnaire assigns it.
     */
    public QuestionnaireParser()
    {
        // The maps are raw types, so nothing checks key or value types; the parse methods store
        // model objects under their string names, and a missing name becomes a null key, which
        // HashMap accepts.
        questionItems = new HashMap();
        sections = new HashMap();
        belongsTableQuestions = new HashMap();
        options = new HashMap();
        locals = new HashMap();
        tables = new HashMap();
    }

    /**
     * Builds an if statement from the element the parser is on. Condition is read as an
     * expression, ChildCodeBlock as nested statements, and Else through parseElseStatement, so
     * if/else chains are read by mutual recursion with parseStatements.
     */
    private IfStatement parseIfStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        IfStatement ifstatement;
        int i;
        ifstatement = new IfStatement();
        // Depth of this element's start tag, used as the loop's stop level. For example, an If at
        // depth 3 has children at depth 4. Their end tags report depth 4 and do not stop the loop,
        // while the If's own end tag reports 3 and does.
        i = xmlpullparser.getDepth();
        do
        {
            // next() advances one event at a time; XmlPullParser reports 1 as END_DOCUMENT, 2 as
            // START_TAG and 3 as END_TAG, and a self-closing <X/> still yields a start tag
            // followed by an end tag.
            int j = xmlpullparser.next();
            // stop at the end tag of the current element or at the end of the document
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            // Only start tags are dispatched; text, comments and the children's end tags fall
            // through. Each handler consumes its whole child element and leaves the parser on that
            // child's end tag, so the next iteration continues with the following sibling.
            if (j == 2)
            {
                // Names are matched at any depth below this element, not only on direct children.
                // Because handlers consume their subtrees, this only matters for an element that
                // sits inside a child no handler takes; such a nested element is still picked up
                // here.
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    ifstatement.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    ifstatement.setBaseFullName(xmlpullparser.nextText());
                else
                if ("Condition".equals(s))
                    ifstatement.setCondition(parseExpression(xmlpullparser));
                else
                if ("Else".equals(s))
                    ifstatement.setElse(parseElseStatement(xmlpullparser));
            }
        } while (true);
        return ifstatement;
    }

    /**
     * Collects one ResponseEntry per ComplexItem element found below the current element. Other
     * elements are passed over without ending the scan, so a ComplexItem inside an unrecognised
     * wrapper is still collected, in document order.
     */
    private List parseComplexItems(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "ComplexItem".equals(xmlpullparser.getName()))
                arraylist.add(parseComplexItem(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads a jump statement that carries two statement blocks, ChildCodeBlock and RefCodeBlock,
     * both parsed by parseStatements, plus the JumpName as plain text.
     */
    private JumpStatement parseJumpRefStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        JumpStatement jumpstatement;
        i = xmlpullparser.getDepth();
        jumpstatement = new JumpStatement();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    jumpstatement.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    jumpstatement.setBaseFullName(xmlpullparser.nextText());
                else
                if ("JumpName".equals(s))
                    jumpstatement.setJumpName(xmlpullparser.nextText());
                else
                if ("RefCodeBlock".equals(s))
                    jumpstatement.setRefCodeBlock(parseStatements(xmlpullparser));
            }
        } while (true);
        return jumpstatement;
    }

    /**
     * Reads a "JumpStatement" entry into a NamedStatement, keeping its nested block, base full
     * name and Name. Name is read with nextText, which requires the element to hold only text and
     * throws XmlPullParserException if it contains child elements.
     */
    private NamedStatement parseJumpStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        NamedStatement namedstatement;
        i = xmlpullparser.getDepth();
        namedstatement = new NamedStatement();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    namedstatement.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    namedstatement.setBaseFullName(xmlpullparser.nextText());
                else
                if ("Name".equals(s))
                    namedstatement.setName(xmlpullparser.nextText());
            }
        } while (true);
        return namedstatement;
    }

    /**
     * Returns the Option children as QuestionOption objects in document order. It also reads
     * ChildOptions, so option trees of any depth are built by the recursion between this method
     * and parseOption.
     */
    private List parseOptionList(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "Option".equals(xmlpullparser.getName()))
                arraylist.add(parseOption(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads one local variable, with its data type read through parseDataType and its LocalType
     * text converted by VariableScope.valueOf, which throws on a name that is not a constant.
     */
    private LocalVariable parseLocalItem(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        LocalVariable localvariable;
        i = xmlpullparser.getDepth();
        localvariable = new LocalVariable();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("Name".equals(s))
                    localvariable.setName(xmlpullparser.nextText());
                else
                if ("FullName".equals(s))
                    localvariable.setFullName(xmlpullparser.nextText());
                else
                if ("Type".equals(s))
                    localvariable.setType(parseDataType(xmlpullparser));
                else
                if ("LocalType".equals(s))
                    localvariable.LocalType = VariableScope.valueOf(xmlpullparser.nextText());
            }
        } while (true);
        // The variable is registered only after its whole element is read, so the key is the final
        // Name. A later local with the same name, from any section or questionnaire, replaces this
        // entry, and a local without a Name child is stored under a null key.
        locals.put(localvariable.getName(), localvariable);
        return localvariable;
    }

    /**
     * Lists every LocalItem element of a LocalsItem container. Each parseLocalItem call also
     * registers the variable in locals as a side effect, so the map and this list hold the same
     * objects.
     */
    private List parseLocalItems(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "LocalItem".equals(xmlpullparser.getName()))
                arraylist.add(parseLocalItem(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Wraps the LocalsItem list in a LocalScope. If the element holds several LocalsItem
     * containers, each list is passed to setLocalsItem in turn, and every variable in each of them
     * has already been registered in locals.
     */
    private LocalScope parseLocals(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        LocalScope localscope;
        i = xmlpullparser.getDepth();
        localscope = new LocalScope();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "LocalsItem".equals(xmlpullparser.getName()))
                localscope.setLocalsItem(parseLocalItems(xmlpullparser));
        } while (true);
        return localscope;
    }

    /**
     * Reads a matrix statement. ShowType and Text are parsed as expressions and assigned to public
     * fields, while the nested block and base name go through setters.
     */
    private MatrixStatement parseMatrixStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        MatrixStatement matrixstatement;
        i = xmlpullparser.getDepth();
        matrixstatement = new MatrixStatement();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ShowType".equals(s))
                    matrixstatement.ShowType = parseExpression(xmlpullparser);
                else
                if ("ChildCodeBlock".equals(s))
                    matrixstatement.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    matrixstatement.setBaseFullName(xmlpullparser.nextText());
                else
                if ("Text".equals(s))
                    matrixstatement.Text = parseExpression(xmlpullparser);
            }
        } while (true);
        return matrixstatement;
    }

    /**
     * Handles the "MultiStatement" type. Only the nested block and the base full name are read;
     * any other child element of the statement is passed over.
     */
    private NullStatement parseMultiStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        NullStatement nullstatement;
        i = xmlpullparser.getDepth();
        nullstatement = new NullStatement();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    nullstatement.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    nullstatement.setBaseFullName(xmlpullparser.nextText());
            }
        } while (true);
        return nullstatement;
    }

    /**
     * Reads one option. Its Text and Desc are expressions, its Name and RelName are plain text,
     * and its ChildOptions recurse through parseOptionList to build nested options.
     */
    private QuestionOption parseOption(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        QuestionOption questionoption;
        i = xmlpullparser.getDepth();
        questionoption = new QuestionOption();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                // Order and OrderSort go through Integer.parseInt, so empty or non-numeric text
                // throws NumberFormatException. For example "3" gives 3 and " 3" throws. IsUseText
                // is true only for the text "true" in any letter case, and false for any other
                // text.
                String s = xmlpullparser.getName();
                if ("Text".equals(s))
                    questionoption.setText(parseExpression(xmlpullparser));
                else
                if ("Name".equals(s))
                    questionoption.setName(xmlpullparser.nextText());
                else
                if ("Order".equals(s))
                    questionoption.setOrder(Integer.parseInt(xmlpullparser.nextText()));
                else
                if ("OrderSort".equals(s))
                    questionoption.setOrderSort(Integer.parseInt(xmlpullparser.nextText()));
                else
                if ("RelName".equals(s))
                    questionoption.setRelName(xmlpullparser.nextText());
                else
                if ("IsUseText".equals(s))
                    questionoption.setUseText(Boolean.parseBoolean(xmlpullparser.nextText()));
                else
                if ("ChildOptions".equals(s))
                    questionoption.setChildOptions(parseOptionList(xmlpullparser));
                else
                if ("Desc".equals(s))
                    questionoption.Desc = parseExpression(xmlpullparser);
            }
        } while (true);
        return questionoption;
    }

    /**
     * Reads a named option set with its options and the OtherwiseAnswer values listed for it.
     */
    private OptionSet parseOptionItem(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        OptionSet optionset;
        i = xmlpullparser.getDepth();
        optionset = new OptionSet();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("Name".equals(s))
                    optionset.setName(xmlpullparser.nextText());
                else
                if ("FullName".equals(s))
                    optionset.setFullName(xmlpullparser.nextText());
                else
                if ("Options".equals(s))
                    optionset.setOptions(parseOptionList(xmlpullparser));
                else
                if ("OtherwiseAnswers".equals(s))
                    optionset.setOtherwiseAnswers(parseOtherwiseAnswers(xmlpullparser));
            }
        } while (true);
        // Registers the set in options under its final Name after the element has been read
        // completely; a set with a duplicate name replaces the earlier one in the map, although
        // both stay in their returned lists.
        getOptions().put(optionset.getName(), optionset);
        return optionset;
    }

    /**
     * Collects OptionItem entries. Each one is registered in options as it is parsed, so the map
     * and this list share the same objects.
     */
    private List parseOptionItems(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "OptionItem".equals(xmlpullparser.getName()))
                arraylist.add(parseOptionItem(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads an option operation statement. Its kind comes from the OperateType attribute, and it
     * may name an option through OptionName, carry an inline Option, and give Order and Text
     * expressions.
     */
    private OptionOperation parseOptionOperateStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        OptionOperation optionoperation;
        i = xmlpullparser.getDepth();
        optionoperation = new OptionOperation();
        // The attribute must be read here, while the parser is still on the statement's start tag;
        // after next() moves on, attribute reads refer to the current child. OperateKind.valueOf
        // throws NullPointerException when the attribute is absent and IllegalArgumentException
        // when its text is not a constant name.
        optionoperation.OperateType = OperateKind.valueOf(xmlpullparser.getAttributeValue(null, "OperateType"));
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    optionoperation.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    optionoperation.setBaseFullName(xmlpullparser.nextText());
                else
                if ("OptionName".equals(s))
                    optionoperation.OptionName = xmlpullparser.nextText();
                else
                if ("Option".equals(s))
                    optionoperation.Option = parseOption(xmlpullparser);
                else
                if ("Order".equals(s))
                    optionoperation.Order = parseExpression(xmlpullparser);
                else
                if ("Text".equals(s))
                    optionoperation.Text = parseExpression(xmlpullparser);
            }
        } while (true);
        return optionoperation;
    }

    /**
     * Wraps the OptionsItem list in an OptionList. This is the entry point for the Options element
     * of a questionnaire, a section or a table.
     */
    private OptionList parseOptionsBlock(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        OptionList optionlist;
        i = xmlpullparser.getDepth();
        optionlist = new OptionList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "OptionsItem".equals(xmlpullparser.getName()))
                optionlist.setOptionsItem(parseOptionItems(xmlpullparser));
        } while (true);
        return optionlist;
    }

    /**
     * Converts each OtherwiseAnswerEnum element's text to an OtherwiseAnswer constant, in document
     * order. The text is not trimmed, so it must match a constant name exactly, including letter
     * case, or valueOf throws IllegalArgumentException.
     */
    private List parseOtherwiseAnswers(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "OtherwiseAnswerEnum".equals(xmlpullparser.getName()))
                arraylist.add(OtherwiseAnswer.valueOf(xmlpullparser.nextText()));
        } while (true);
        return arraylist;
    }

    /**
     * Reads a "PageStatement" into a RuleElement. HasRule goes through Boolean.parseBoolean, so
     * any text other than "true" in any letter case gives false, and a missing HasRule element
     * leaves setHasRule uncalled.
     */
    private RuleElement parsePageStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        RuleElement ruleelement;
        i = xmlpullparser.getDepth();
        ruleelement = new RuleElement();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    ruleelement.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    ruleelement.setBaseFullName(xmlpullparser.nextText());
                else
                if ("HasRule".equals(s))
                    ruleelement.setHasRule(Boolean.parseBoolean(xmlpullparser.nextText()));
            }
        } while (true);
        return ruleelement;
    }

    /**
     * Reads one parameter definition: Name, FullName and Comment as plain text and the data type
     * through parseDataType. Unlike locals, parameters are not registered in any map; they are
     * only returned to the caller.
     */
    private VariableDefinition parseParameterItem(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        VariableDefinition variabledefinition;
        i = xmlpullparser.getDepth();
        variabledefinition = new VariableDefinition();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("Name".equals(s))
                    variabledefinition.setName(xmlpullparser.nextText());
                else
                if ("FullName".equals(s))
                    variabledefinition.setFullName(xmlpullparser.nextText());
                else
                if ("Type".equals(s))
                    variabledefinition.setType(parseDataType(xmlpullparser));
                else
                if ("Comment".equals(s))
                    variabledefinition.setComment(xmlpullparser.nextText());
            }
        } while (true);
        return variabledefinition;
    }

    /**
     * Collects the ParameterItem entries of a Parameters element in document order.
     */
    private List parseParameterItems(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        // The capacity of 20 only presizes the list; more items still fit.
        arraylist = new ArrayList(20);
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "ParameterItem".equals(xmlpullparser.getName()))
                arraylist.add(parseParameterItem(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads a primary key entry, keeping only its Name text; any other child is ignored.
     */
    private NamedItem parsePrimaryKey(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        NamedItem nameditem;
        i = xmlpullparser.getDepth();
        nameditem = new NamedItem();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "Name".equals(xmlpullparser.getName()))
                nameditem.setName(xmlpullparser.nextText());
        } while (true);
        return nameditem;
    }

    /**
     * Collects the PrimaryKey entries of a Primarys element in document order, with the same
     * presized list as parameters.
     */
    private List parsePrimaryKeys(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList(20);
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "PrimaryKey".equals(xmlpullparser.getName()))
                arraylist.add(parsePrimaryKey(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads a question definition and registers it in questionItems. Type is read as a full data
     * type, BelongsTable as a nested table that is also registered in tables, and
     * BelongsTableQuestion as a table question that is also registered in belongsTableQuestions.
     */
    private Question2 parseQuestionItem(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        Question2 questiondefinition;
        i = xmlpullparser.getDepth();
        questiondefinition = new Question2();
        // Name comes only from the attribute, read while the parser is on the start tag. There is
        // no Name child handler, so this attribute alone sets the registry key, and a missing
        // attribute gives a null key.
        questiondefinition.setName(xmlpullparser.getAttributeValue(null, "Name"));
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                // Text, Description and Tag are parsed as expressions, the OtherwiseAnswers list
                // as enum constants, and OtherwiseOption is kept as raw text.
                String s = xmlpullparser.getName();
                if ("Text".equals(s))
                    questiondefinition.setText(parseExpression(xmlpullparser));
                else
                if ("Description".equals(s))
                    questiondefinition.setDescription(parseExpression(xmlpullparser));
                if ("Tag".equals(s))
                    questiondefinition.Tag = parseExpression(xmlpullparser);
                else
                if ("Type".equals(s))
                    questiondefinition.setType(parseDataType(xmlpullparser));
                else
                if ("OtherwiseAnswers".equals(s))
                    questiondefinition.setOtherwiseAnswers(parseOtherwiseAnswers(xmlpullparser));
                else
                if ("BelongsTable".equals(s))
                    questiondefinition.setBelongsTable(parseTable(xmlpullparser));
                else
                if ("BelongsTableQuestion".equals(s))
                    questiondefinition.setBelongsTableQuestion(parseBelongsTableQuestion(xmlpullparser));
                else
                if ("OtherwiseOption".equals(s))
                    questiondefinition.OtherwiseOption = xmlpullparser.nextText();
            }
        } while (true);
        // Registration runs after all children are read, so any tables and table questions nested
        // in this question are already in their maps when the question is added.
        getQuestionItems().put(questiondefinition.getName(), questiondefinition);
        return questiondefinition;
    }

    /**
     * Collects the QuestionItem elements of a QuestionsItem container, registering each one in
     * questionItems along the way.
     */
    private List parseQuestionItems(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "QuestionItem".equals(xmlpullparser.getName()))
                arraylist.add(parseQuestionItem(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads a question statement. This is also how the Question child of cell, check, confirm and
     * time-use statements is read. Categary text must be a RouteAction constant name, and
     * CycleIndex is an expression.
     */
    private CategoryNode parseQuestionStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        CategoryNode categorynode;
        String s;
        categorynode = new CategoryNode();
        // Name comes from the attribute while the parser is still on the start tag. Unlike
        // question definitions, this statement is not registered in any map.
        categorynode.Name = xmlpullparser.getAttributeValue(null, "Name");
        i = xmlpullparser.getDepth();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    categorynode.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    categorynode.setBaseFullName(xmlpullparser.nextText());
                else
                if ("CycleIndex".equals(s))
                    categorynode.CycleIndex = parseExpression(xmlpullparser);
                else
                if ("Categary".equals(s))
                    categorynode.Categary = RouteAction.valueOf(xmlpullparser.nextText());
            }
        } while (true);
        return categorynode;
    }

    /**
     * Returns one SectionContent per Questionnaire element in the Questionnaires list, in document
     * order.
     */
    private List parseQuestionnaires(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "Questionnaire".equals(xmlpullparser.getName()))
                arraylist.add(parseQuestionnaire(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads one answer item. Name, Desc, CanChangeAnswer and NeedDisplayAnswer are expressions.
     * IsManual and NeedDisplayAnswerDesc are flags that are true only for the text "true".
     * AnswerValues holds a list of value groups read by parseAnswerValuesList.
     */
    private AnswerItem parseAnswerItem(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        AnswerItem answeritem;
        i = xmlpullparser.getDepth();
        answeritem = new AnswerItem();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("Name".equals(s))
                    answeritem.Name = parseExpression(xmlpullparser);
                else
                if ("Desc".equals(s))
                    answeritem.Desc = parseExpression(xmlpullparser);
                else
                if ("CanChangeAnswer".equals(s))
                    answeritem.CanChangeAnswer = parseExpression(xmlpullparser);
                else
                if ("NeedDisplayAnswer".equals(s))
                    answeritem.NeedDisplayAnswer = parseExpression(xmlpullparser);
                else
                if ("AnswerValues".equals(s))
                    answeritem.AnswerValues = parseAnswerValuesList(xmlpullparser);
                else
                if ("IsManual".equals(s))
                    answeritem.IsManual = Boolean.parseBoolean(xmlpullparser.nextText());
                else
                if ("NeedDisplayAnswerDesc".equals(s))
                    answeritem.NeedDisplayAnswerDesc = Boolean.parseBoolean(xmlpullparser.nextText());
            }
        } while (true);
        return answeritem;
    }

    /**
     * Wraps the QuestionsItem list in a QuestionnaireItems object. Each question in the list is
     * also registered in questionItems.
     */
    private QuestionnaireItems parseQuestions(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        QuestionnaireItems questionlist;
        i = xmlpullparser.getDepth();
        questionlist = new QuestionnaireItems();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "QuestionsItem".equals(xmlpullparser.getName()))
                questionlist.setQuestionsItem(parseQuestionItems(xmlpullparser));
        } while (true);
        return questionlist;
    }

    /**
     * Called on an AnswerItems container, this collects the nested AnswerItems elements inside it,
     * so one element name marks both the list and each entry. Each entry's start tag is deeper
     * than the container's, and only the container's end tag stops the loop.
     */
    private List parseAnswerItems(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "AnswerItems".equals(xmlpullparser.getName()))
                arraylist.add(parseAnswerItem(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads a return statement. CloseText and Code are expressions, VarName is raw text, and State
     * is an optional integer.
     */
    private ReturnNode parseReturnStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ReturnNode returnnode;
        i = xmlpullparser.getDepth();
        returnnode = new ReturnNode();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    returnnode.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    returnnode.setBaseFullName(xmlpullparser.nextText());
                else
                if ("CloseText".equals(s))
                    returnnode.CloseText = parseExpression(xmlpullparser);
                else
                if ("State".equals(s))
                {
                    // Empty State text leaves State unassigned instead of failing. Non-empty text
                    // must still be a valid integer or parseInt throws NumberFormatException. For
                    // example "2" sets 2, "" is skipped and "x" throws.
                    String s1 = xmlpullparser.nextText();
                    if (!TextUtils.isEmpty(s1))
                        returnnode.State = Integer.parseInt(s1);
                } else
                if ("VarName".equals(s))
                    returnnode.VarName = xmlpullparser.nextText();
                else
                if ("Code".equals(s))
                    returnnode.Code = parseExpression(xmlpullparser);
            }
        } while (true);
        return returnnode;
    }

    /**
     * Collects the AnswerValues entries nested in an AnswerValues container, using the same
     * list-and-entry naming as AnswerItems.
     */
    private List parseAnswerValuesList(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "AnswerValues".equals(xmlpullparser.getName()))
                arraylist.add(parseAnswerValues(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads the Rules element of a questionnaire, section or table into an EmptyNode that holds
     * the rule statements from ChildCodeBlock and the base full name.
     */
    private EmptyNode parseRules(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        EmptyNode emptynode;
        i = xmlpullparser.getDepth();
        emptynode = new EmptyNode();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    emptynode.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    emptynode.setBaseFullName(xmlpullparser.nextText());
            }
        } while (true);
        return emptynode;
    }

    /**
     * Reads one group of answer values. Score is an expression, Values is a list of expressions
     * read by parseExpressions, and UseRegex is a flag that is true only for the text "true".
     */
    private AnswerValues parseAnswerValues(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        AnswerValues answervalues;
        i = xmlpullparser.getDepth();
        answervalues = new AnswerValues();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("Score".equals(s))
                    answervalues.Score = parseExpression(xmlpullparser);
                else
                if ("UseRegex".equals(s))
                    answervalues.UseRegex = Boolean.parseBoolean(xmlpullparser.nextText());
                else
                if ("Values".equals(s))
                    answervalues.Values = parseExpressions(xmlpullparser);
            }
        } while (true);
        return answervalues;
    }

    /**
     * Reads a SectionItem element into a Panel and registers it in sections. Its content has the
     * same shape as a questionnaire: tables, locals, options, explanations, questions, rules and
     * nested Sections, which recurse through parseSections. It adds an Answers block and a decimal
     * time-use value.
     */
    private Panel parseSection(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        Panel section;
        String s;
        i = xmlpullparser.getDepth();
        section = new Panel();
        // The three attributes are read before the loop, while the parser is on the start tag.
        // Name and FullName child elements, if present, later overwrite remark and alias, and the
        // registry key is whatever remark holds at the end. Unlike parseQuestionnaire, spaces in
        // these attributes are kept.
        section.setTypeName(xmlpullparser.getAttributeValue(null, "DefinitionStructure"));
        section.setRemark(xmlpullparser.getAttributeValue(null, "Name"));
        section.setAlias(xmlpullparser.getAttributeValue(null, "FullName"));
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                // Child elements are routed as follows: Tables to setOptions, Locals to setScope,
                // Options to setSettings, Explains to setTemplate, Questions to setLayout, Rules
                // to setStyle, Text to setRule, Description to setHint and Sections to
                // setChildren. parseQuestionnaire and parseTable use the same routing.
                s = xmlpullparser.getName();
                if ("Tables".equals(s))
                    section.setOptions(parseTables(xmlpullparser));
                else
                if ("Locals".equals(s))
                    section.setScope(parseLocals(xmlpullparser));
                else
                if ("Options".equals(s))
                    section.setSettings(parseOptionsBlock(xmlpullparser));
                else
                if ("Explains".equals(s))
                    section.setTemplate(parseExplains(xmlpullparser));
                else
                if ("Questions".equals(s))
                    section.setLayout(parseQuestions(xmlpullparser));
                else
                if ("Rules".equals(s))
                    section.setStyle(parseRules(xmlpullparser));
                else
                if ("Text".equals(s))
                    section.setRule(parseExpression(xmlpullparser));
                else
                if ("Description".equals(s))
                    section.setHint(parseExpression(xmlpullparser));
                else
                if ("Sections".equals(s))
                    section.setChildren(parseSections(xmlpullparser));
                else
                if ("Name".equals(s))
                    section.setRemark(xmlpullparser.nextText());
                else
                if ("FullName".equals(s))
                    section.setAlias(xmlpullparser.nextText());
                else
                if ("Answers".equals(s))
                    section.Answers = parseAnswers(xmlpullparser);
                else
                if ("TimeUsePieces".equals(s))
                {
                    // TimeUsePieces text becomes a BigDecimal stored in Score. Empty text leaves
                    // Score unset, text such as "1.5" is kept exactly with its scale, and
                    // non-numeric text throws NumberFormatException.
                    String s1 = xmlpullparser.nextText();
                    if (!TextUtils.isEmpty(s1))
                        section.Score = new BigDecimal(s1);
                }
            }
        } while (true);
        // Registered under the final remark. A nested section finishes and registers before its
        // parent does, so the map fills from the innermost section outward.
        getSections().put(section.getRemark(), section);
        return section;
    }

    /**
     * Reads a section's Answers block. Its AnswerItems container becomes the AnswerItems field,
     * and a second container assigns that field again, replacing the first list.
     */
    private Answers parseAnswers(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        Answers answers;
        i = xmlpullparser.getDepth();
        answers = new Answers();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "AnswerItems".equals(xmlpullparser.getName()))
                answers.AnswerItems = parseAnswerItems(xmlpullparser);
        } while (true);
        return answers;
    }

    /**
     * Collects SectionItem children. Through parseSection this recursion builds a section tree of
     * any depth, registering every level in sections.
     */
    private List parseSections(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "SectionItem".equals(xmlpullparser.getName()))
                arraylist.add(parseSection(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads an assignment. VarName is an expression rather than plain text, Expr is the assigned
     * expression, and ValueType and AssignType must be exact ElementType2 and EqualityType
     * constant names, or valueOf throws IllegalArgumentException.
     */
    private AssignStatement parseAssignStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        AssignStatement assignstatement;
        i = xmlpullparser.getDepth();
        assignstatement = new AssignStatement();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    assignstatement.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("VarName".equals(s))
                    assignstatement.VarName = parseExpression(xmlpullparser);
                else
                if ("ValueType".equals(s))
                    assignstatement.setValueType(ElementType2.valueOf(xmlpullparser.nextText()));
                else
                if ("Expr".equals(s))
                    assignstatement.setExpr(parseExpression(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    assignstatement.setBaseFullName(xmlpullparser.nextText());
                else
                if ("AssignType".equals(s))
                    assignstatement.AssignType = EqualityType.valueOf(xmlpullparser.nextText());
            }
        } while (true);
        return assignstatement;
    }

    /**
     * Reads a code block. Each Statement element is dispatched on its type attribute to the parser
     * for that kind, and the results come back in document order as one list of mixed statement
     * objects.
     */
    private List parseStatements(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "Statement".equals(xmlpullparser.getName()))
            {
                // the statement kind is given by the "type" attribute
                String s = xmlpullparser.getAttributeValue(null, "type");
                // A Statement whose type is missing or not listed here adds nothing for itself.
                // The loop still scans inside it, though, so any Statement elements nested in it
                // are added to this list at this level. ElseStatement is accepted here as well as
                // through an If element's Else child.
                if ("QuestionStatement".equals(s))
                    arraylist.add(parseQuestionStatement(xmlpullparser));
                else
                if ("IfStatement".equals(s))
                    arraylist.add(parseIfStatement(xmlpullparser));
                else
                if ("ForStatement".equals(s))
                    arraylist.add(parseForStatement(xmlpullparser));
                else
                if ("CheckStatement".equals(s))
                    arraylist.add(parseCheckStatement(xmlpullparser));
                else
                if ("ElseStatement".equals(s))
                    arraylist.add(parseElseStatement(xmlpullparser));
                else
                if ("AssignStatement".equals(s))
                    arraylist.add(parseAssignStatement(xmlpullparser));
                else
                if ("JumpStatement".equals(s))
                    arraylist.add(parseJumpStatement(xmlpullparser));
                else
                if ("JumpRefStatement".equals(s))
                    arraylist.add(parseJumpRefStatement(xmlpullparser));
                else
                if ("OptionOperateStatement".equals(s))
                    arraylist.add(parseOptionOperateStatement(xmlpullparser));
                else
                if ("PageStatement".equals(s))
                    arraylist.add(parsePageStatement(xmlpullparser));
                else
                if ("ReturnStatement".equals(s))
                    arraylist.add(parseReturnStatement(xmlpullparser));
                else
                if ("MatrixStatement".equals(s))
                    arraylist.add(parseMatrixStatement(xmlpullparser));
                else
                if ("ConfirmStatement".equals(s))
                    arraylist.add(parseConfirmStatement(xmlpullparser));
                else
                if ("MultiStatement".equals(s))
                    arraylist.add(parseMultiStatement(xmlpullparser));
                else
                if ("EventStatement".equals(s))
                    arraylist.add(parseEventStatement(xmlpullparser));
                else
                if ("TimeUseStatement".equals(s))
                    arraylist.add(parseTimeUseStatement(xmlpullparser));
                else
                if ("GridStatement".equals(s))
                    arraylist.add(parseGridStatement(xmlpullparser));
                else
                if ("CellStatement".equals(s))
                    arraylist.add(parseCellStatement(xmlpullparser));
                else
                if ("ColumnsStatement".equals(s))
                    arraylist.add(parseColumnsStatement(xmlpullparser));
                else
                if ("FinishStatement".equals(s))
                    arraylist.add(parseFinishStatement(xmlpullparser));
                else
                if ("GridHeaderStatement".equals(s))
                    arraylist.add(parseGridHeaderStatement(xmlpullparser));
                else
                if ("SumStatement".equals(s))
                    arraylist.add(parseSumStatement(xmlpullparser));
                else
                if ("SyncStatement".equals(s))
                    arraylist.add(parseSyncStatement(xmlpullparser));
            }
        } while (true);
        return arraylist;
    }

    /**
     * Returns the Expression children in order. It is used for SubExpressions, answer Values and
     * the LocationQuestions of check statements.
     */
    private List parseExpressions(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "Expression".equals(xmlpullparser.getName()))
                arraylist.add(parseExpression(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads a table cell statement. Colspan, Rowspan and Text are expressions, Split is a flag
     * that is true only for "true", and Question is a full question statement.
     */
    private TableCell parseCellStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        TableCell tablecell;
        i = xmlpullparser.getDepth();
        tablecell = new TableCell();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    tablecell.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    tablecell.setBaseFullName(xmlpullparser.nextText());
                else
                if ("Question".equals(s))
                    tablecell.Question = parseQuestionStatement(xmlpullparser);
                else
                if ("Split".equals(s))
                    tablecell.Split = Boolean.parseBoolean(xmlpullparser.nextText());
                else
                if ("Text".equals(s))
                    tablecell.Text = parseExpression(xmlpullparser);
                else
                if ("Colspan".equals(s))
                    tablecell.Colspan = parseExpression(xmlpullparser);
                else
                if ("Rowspan".equals(s))
                    tablecell.Rowspan = parseExpression(xmlpullparser);
            }
        } while (true);
        return tablecell;
    }

    /**
     * Reads a sum statement, whose Sum expression is stored together with its nested block.
     */
    private SumStatement parseSumStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        SumStatement sumstatement;
        i = xmlpullparser.getDepth();
        sumstatement = new SumStatement();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    sumstatement.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    sumstatement.setBaseFullName(xmlpullparser.nextText());
                else
                if ("Sum".equals(s))
                    sumstatement.Sum = parseExpression(xmlpullparser);
            }
        } while (true);
        return sumstatement;
    }

    /**
     * Handles the "CheckStatement" type as a ValidateStatement. It holds Condition and Msg
     * expressions, the questions listed in LocationQuestions, and a Question statement.
     */
    private ValidateStatement parseCheckStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ValidateStatement validatestatement;
        i = xmlpullparser.getDepth();
        validatestatement = new ValidateStatement();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    validatestatement.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    validatestatement.setBaseFullName(xmlpullparser.nextText());
                else
                if ("LocationQuestions".equals(s))
                    validatestatement.LocationQuestions = parseExpressions(xmlpullparser);
                else
                if ("Condition".equals(s))
                    validatestatement.Condition = parseExpression(xmlpullparser);
                else
                if ("Msg".equals(s))
                    validatestatement.Msg = parseExpression(xmlpullparser);
                else
                if ("Question".equals(s))
                    validatestatement.Question = parseQuestionStatement(xmlpullparser);
            }
        } while (true);
        return validatestatement;
    }

    /**
     * Handles the "SyncStatement" type, read into a Section with Guid and Name as raw text and
     * Title as an expression.
     */
    private Section parseSyncStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        Section section;
        i = xmlpullparser.getDepth();
        section = new Section();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    section.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    section.setBaseFullName(xmlpullparser.nextText());
                else
                if ("Guid".equals(s))
                    section.Guid = xmlpullparser.nextText();
                else
                if ("Name".equals(s))
                    section.Name = xmlpullparser.nextText();
                else
                if ("Title".equals(s))
                    section.Title = parseExpression(xmlpullparser);
            }
        } while (true);
        return section;
    }

    /**
     * Handles the "ColumnsStatement" type; only the nested block and the base full name are read.
     */
    private EmptyStatement parseColumnsStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        EmptyStatement emptystatement;
        i = xmlpullparser.getDepth();
        emptystatement = new EmptyStatement();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    emptystatement.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    emptystatement.setBaseFullName(xmlpullparser.nextText());
            }
        } while (true);
        return emptystatement;
    }

    /**
     * Reads a Complex or Children element into a RecordSet whose entries come from its Items list.
     * Together with parseComplexItem, this recursion reads nested value trees of the form Children
     * > Items > ComplexItem > Children. An element without Items leaves entries unassigned.
     */
    private RecordSet parseComplexChildren(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i = xmlpullparser.getDepth();
        RecordSet complexlist = new RecordSet();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "Items".equals(xmlpullparser.getName()))
                complexlist.entries = parseComplexItems(xmlpullparser);
        } while (true);
        return complexlist;
    }

    /**
     * Collects TableItem children. Each is read by parseTable, which also registers it in tables,
     * and tables can nest through their own Tables child.
     */
    private List parseTables(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "TableItem".equals(xmlpullparser.getName()))
                arraylist.add(parseTable(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads one complex entry: Name into key, Text into value, the Value expression into detail,
     * and Children recursively through parseComplexChildren.
     */
    private ResponseEntry parseComplexItem(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ResponseEntry responseentry;
        i = xmlpullparser.getDepth();
        responseentry = new ResponseEntry();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("Name".equals(s))
                    responseentry.key = xmlpullparser.nextText();
                else
                if ("Value".equals(s))
                    responseentry.detail = parseExpression(xmlpullparser);
                else
                if ("Text".equals(s))
                    responseentry.value = xmlpullparser.nextText();
                else
                if ("Children".equals(s))
                    responseentry.children = parseComplexChildren(xmlpullparser);
            }
        } while (true);
        return responseentry;
    }

    /**
     * Handles the "TimeUseStatement" type: a nested block, a question statement, and a Type whose
     * text must be an EmTimeUseType constant name or valueOf throws.
     */
    private QuestionItem parseTimeUseStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        QuestionItem questionitem;
        i = xmlpullparser.getDepth();
        questionitem = new QuestionItem();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    questionitem.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    questionitem.setBaseFullName(xmlpullparser.nextText());
                else
                if ("Question".equals(s))
                    questionitem.Question = parseQuestionStatement(xmlpullparser);
                else
                if ("Type".equals(s))
                    questionitem.Type = EmTimeUseType.valueOf(xmlpullparser.nextText());
            }
        } while (true);
        return questionitem;
    }

    /**
     * Reads a confirm statement. It has the same children as a check statement except
     * LocationQuestions: Condition and Msg expressions and a question statement.
     */
    private ConfirmStatement parseConfirmStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ConfirmStatement confirmstatement;
        i = xmlpullparser.getDepth();
        confirmstatement = new ConfirmStatement();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    confirmstatement.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    confirmstatement.setBaseFullName(xmlpullparser.nextText());
                else
                if ("Condition".equals(s))
                    confirmstatement.Condition = parseExpression(xmlpullparser);
                else
                if ("Msg".equals(s))
                    confirmstatement.Msg = parseExpression(xmlpullparser);
                else
                if ("Question".equals(s))
                    confirmstatement.Question = parseQuestionStatement(xmlpullparser);
            }
        } while (true);
        return confirmstatement;
    }

    /**
     * Reads the data type used by questions, locals and parameters. The TypeName attribute sets
     * the type first, and a TypeName child element, if present, sets it again, so the child wins.
     * For example, attribute A with child B ends as B.
     */
    private AnswerSpec parseDataType(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        AnswerSpec answerspec;
        i = xmlpullparser.getDepth();
        answerspec = new AnswerSpec();
        // The attribute is required. QuestionType.valueOf throws NullPointerException when it is
        // absent and IllegalArgumentException for an unknown name, before any child is read.
        answerspec.setTypeName(QuestionType.valueOf(xmlpullparser.getAttributeValue(null, "TypeName")));
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                // Multiplicity and ShowType go through Integer.parseInt and DataTypeCategary
                // through DataCategory.valueOf, so bad text throws. The four bound values and
                // RefOtherQuestionAnswers stay as unparsed strings, and LeftText and RightText are
                // expressions.
                String s = xmlpullparser.getName();
                if ("Name".equals(s))
                    answerspec.setName(xmlpullparser.nextText());
                else
                if ("DataTypeCategary".equals(s))
                    answerspec.setDataTypeCategary(DataCategory.valueOf(xmlpullparser.nextText()));
                else
                if ("Multiplicity".equals(s))
                    answerspec.setMultiplicity(Integer.parseInt(xmlpullparser.nextText()));
                else
                if ("TypeName".equals(s))
                    answerspec.setTypeName(QuestionType.valueOf(xmlpullparser.nextText()));
                else
                if ("RefOtherQuestionAnswers".equals(s))
                    answerspec.setRefOtherQuestionAnswers(xmlpullparser.nextText());
                else
                if ("Upperbound".equals(s))
                    answerspec.setUpperbound(xmlpullparser.nextText());
                else
                if ("Lowerbound".equals(s))
                    answerspec.setLowerbound(xmlpullparser.nextText());
                else
                if ("CycleLowerbound".equals(s))
                    answerspec.setCycleLowerbound(xmlpullparser.nextText());
                else
                if ("CycleUpperbound".equals(s))
                    answerspec.setCycleUpperbound(xmlpullparser.nextText());
                else
                if ("LeftText".equals(s))
                    answerspec.setLeftText(parseExpression(xmlpullparser));
                else
                if ("RightText".equals(s))
                    answerspec.setRightText(parseExpression(xmlpullparser));
                else
                if ("ShowType".equals(s))
                    answerspec.setShowType(Integer.parseInt(xmlpullparser.nextText()));
            }
        } while (true);
        return answerspec;
    }

    /**
     * Reads an else branch, either the Else child of an if statement or an ElseStatement in a
     * block. Only its nested statements and base full name are read.
     */
    private EmptyEvent parseElseStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        EmptyEvent emptyevent;
        i = xmlpullparser.getDepth();
        emptyevent = new EmptyEvent();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    emptyevent.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    emptyevent.setBaseFullName(xmlpullparser.nextText());
            }
        } while (true);
        return emptyevent;
    }

    /**
     * Reads an event statement. QuestionName is raw text, and EventType must be an EventType
     * constant name or valueOf throws.
     */
    private QuestionEvent parseEventStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        QuestionEvent questionevent;
        i = xmlpullparser.getDepth();
        questionevent = new QuestionEvent();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    questionevent.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    questionevent.setBaseFullName(xmlpullparser.nextText());
                else
                if ("QuestionName".equals(s))
                    questionevent.QuestionName = xmlpullparser.nextText();
                else
                if ("EventType".equals(s))
                    questionevent.EventType = EventType.valueOf(xmlpullparser.nextText());
            }
        } while (true);
        return questionevent;
    }

    /**
     * Collects the ExplainItem elements of an ExplainItems container, each read by
     * parseExplainItem.
     */
    private List parseExplainItems(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "ExplainItem".equals(xmlpullparser.getName()))
                arraylist.add(parseExplainItem(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads an expression node. It recurses through Extend, which holds one further expression,
     * and SubExpressions, which holds a list. It can also carry a nested Complex value tree, so
     * expressions nest to any depth. Every expression-valued field in this class is read here.
     */
    private Expression parseExpression(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        Expression expression;
        i = xmlpullparser.getDepth();
        expression = new Expression();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                // OperatorIdentifier, ValueType and VValueType are enum names converted with
                // valueOf, which throws on unknown text. Value and Text are kept as raw strings.
                String s = xmlpullparser.getName();
                if ("OperatorIdentifier".equals(s))
                    expression.setOperatorIdentifier(Operator.valueOf(xmlpullparser.nextText()));
                else
                if ("Value".equals(s))
                    expression.setValue(xmlpullparser.nextText());
                else
                if ("Text".equals(s))
                    expression.Text = xmlpullparser.nextText();
                else
                if ("Extend".equals(s))
                    expression.Extend = parseExpression(xmlpullparser);
                else
                if ("Complex".equals(s))
                    expression.Complex = parseComplexChildren(xmlpullparser);
                else
                if ("ValueType".equals(s))
                    expression.setValueType(ElementType2.valueOf(xmlpullparser.nextText()));
                else
                if ("VValueType".equals(s))
                    expression.VValueType = QuestionType.valueOf(xmlpullparser.nextText());
                else
                if ("SubExpressions".equals(s))
                    expression.setSubExpressions(parseExpressions(xmlpullparser));
            }
        } while (true);
        return expression;
    }

    /**
     * Reads a question that belongs to a table and registers it in belongsTableQuestions by its
     * Name attribute. An ExquestionItem child is read by this same method and set as the nested
     * table question, so chains of any length are read and every link is registered.
     */
    private Question2 parseBelongsTableQuestion(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        Question2 tablequestion;
        i = xmlpullparser.getDepth();
        tablequestion = new Question2();
        tablequestion.setName(xmlpullparser.getAttributeValue(null, "Name"));
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("Text".equals(s))
                    tablequestion.setText(parseExpression(xmlpullparser));
                else
                if ("Description".equals(s))
                    tablequestion.setDescription(parseExpression(xmlpullparser));
                else
                if ("Type".equals(s))
                    tablequestion.setType(parseDataType(xmlpullparser));
                else
                if ("BelongsTable".equals(s))
                    tablequestion.setBelongsTable(parseTable(xmlpullparser));
                else
                if ("ExquestionItem".equals(s))
                    tablequestion.setBelongsTableQuestion(parseBelongsTableQuestion(xmlpullparser));
                else
                if ("Tag".equals(s))
                    tablequestion.Tag = parseExpression(xmlpullparser);
            }
        } while (true);
        // put runs after the loop, so an inner ExquestionItem is already registered when its outer
        // question is added; a repeated name replaces the earlier entry.
        getBelongsTableQuestions().put(tablequestion.getName(), tablequestion);
        return tablequestion;
    }

    /**
     * Reads a finish statement. Its State is an expression, unlike the integer State of a return
     * statement.
     */
    private StateNode parseFinishStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        StateNode statenode;
        i = xmlpullparser.getDepth();
        statenode = new StateNode();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    statenode.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    statenode.setBaseFullName(xmlpullparser.nextText());
                else
                if ("State".equals(s))
                    statenode.State = parseExpression(xmlpullparser);
            }
        } while (true);
        return statenode;
    }

    /**
     * Reads a loop statement. LocalName is the loop variable's name as raw text, Lower and Upper
     * are bound expressions, and the loop body is the nested block.
     */
    private ForLoopNode parseForStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        ForLoopNode forloopnode;
        int i;
        forloopnode = new ForLoopNode();
        i = xmlpullparser.getDepth();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    forloopnode.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    forloopnode.setBaseFullName(xmlpullparser.nextText());
                else
                if ("LocalName".equals(s))
                    forloopnode.LocalName = xmlpullparser.nextText();
                else
                if ("Lower".equals(s))
                    forloopnode.Lower = parseExpression(xmlpullparser);
                else
                if ("Upper".equals(s))
                    forloopnode.Upper = parseExpression(xmlpullparser);
            }
        } while (true);
        return forloopnode;
    }

    /**
     * Reads one header cell with Text, Colspan and Rowspan expressions. It is reached both as a
     * GridHeaderStatement inside a block and through the Header list of a grid.
     */
    private CellNode parseGridHeaderStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        CellNode cellnode;
        i = xmlpullparser.getDepth();
        cellnode = new CellNode();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    cellnode.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    cellnode.setBaseFullName(xmlpullparser.nextText());
                else
                if ("Text".equals(s))
                    cellnode.Text = parseExpression(xmlpullparser);
                else
                if ("Colspan".equals(s))
                    cellnode.Colspan = parseExpression(xmlpullparser);
                else
                if ("Rowspan".equals(s))
                    cellnode.Rowspan = parseExpression(xmlpullparser);
            }
        } while (true);
        return cellnode;
    }

    /**
     * Reads a grid statement whose Header list is read by parseGridHeader, alongside its nested
     * block.
     */
    private HeaderNode parseGridStatement(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        HeaderNode headernode;
        i = xmlpullparser.getDepth();
        headernode = new HeaderNode();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("ChildCodeBlock".equals(s))
                    headernode.setChildCodeBlock(parseStatements(xmlpullparser));
                else
                if ("BaseFullName".equals(s))
                    headernode.setBaseFullName(xmlpullparser.nextText());
                else
                if ("Header".equals(s))
                    headernode.Header = parseGridHeader(xmlpullparser);
            }
        } while (true);
        return headernode;
    }

    /**
     * Collects GridHeaderStatement children of a Header element into header cells in document
     * order. Here they are matched by element name, not by a type attribute.
     */
    private List parseGridHeader(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ArrayList arraylist;
        i = xmlpullparser.getDepth();
        arraylist = new ArrayList();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "GridHeaderStatement".equals(xmlpullparser.getName()))
                arraylist.add(parseGridHeaderStatement(xmlpullparser));
        } while (true);
        return arraylist;
    }

    /**
     * Reads one Questionnaire element into a SectionContent. Besides the routing it shares with
     * sections and tables, it reads Primarys into setEntries and Parameters into setSubEntries.
     * The result is not registered in any map; it is only returned to parseQuestionnaires.
     */
    public SectionContent parseQuestionnaire(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        SectionContent sectioncontent;
        String s;
        i = xmlpullparser.getDepth();
        sectioncontent = new SectionContent();
        // The attributes are read on the start tag. Spaces are removed from Name and FullName, so
        // "Household Survey" becomes "HouseholdSurvey", and replace is called on both values, so
        // both attributes must be present. Name and FullName child elements later overwrite these
        // values with their text unchanged.
        sectioncontent.setTypeName(xmlpullparser.getAttributeValue(null, "DefinitionStructure"));
        sectioncontent.setRemark(xmlpullparser.getAttributeValue(null, "Name").replace(" ", ""));
        sectioncontent.setAlias(xmlpullparser.getAttributeValue(null, "FullName").replace(" ", ""));
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                s = xmlpullparser.getName();
                if ("Tables".equals(s))
                    sectioncontent.setOptions(parseTables(xmlpullparser));
                else
                if ("Locals".equals(s))
                    sectioncontent.setScope(parseLocals(xmlpullparser));
                else
                if ("Options".equals(s))
                    sectioncontent.setSettings(parseOptionsBlock(xmlpullparser));
                else
                if ("Explains".equals(s))
                    sectioncontent.setTemplate(parseExplains(xmlpullparser));
                else
                if ("Questions".equals(s))
                    sectioncontent.setLayout(parseQuestions(xmlpullparser));
                else
                if ("Rules".equals(s))
                    sectioncontent.setStyle(parseRules(xmlpullparser));
                else
                if ("Text".equals(s))
                    sectioncontent.setRule(parseExpression(xmlpullparser));
                else
                if ("Description".equals(s))
                    sectioncontent.setHint(parseExpression(xmlpullparser));
                else
                if ("Sections".equals(s))
                    sectioncontent.setChildren(parseSections(xmlpullparser));
                else
                if ("Primarys".equals(s))
                    sectioncontent.setEntries(parsePrimaryKeys(xmlpullparser));
                else
                if ("Parameters".equals(s))
                    sectioncontent.setSubEntries(parseParameterItems(xmlpullparser));
                else
                if ("Name".equals(s))
                    sectioncontent.setRemark(xmlpullparser.nextText());
                else
                if ("FullName".equals(s))
                {
                    String s2 = xmlpullparser.nextText();
                    sectioncontent.setAlias(s2);
                }
            }
        } while (true);
        return sectioncontent;
    }

    /**
     * Reads the root element's children into a Comparison. This covers the Questionnaires list,
     * Version as an integer, the welcoming, closing and logo expressions, the plain Remark,
     * Closing and Welcoming text, and the EntryTimes and DurationSeconds expressions, which are
     * stored in Lower and Upper.
     */
    public Comparison parseQuestionnaireDocument(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        Comparison questionnaire1;
        i = xmlpullparser.getDepth();
        questionnaire1 = new Comparison();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                // Version text must be a decimal integer or parseInt throws NumberFormatException.
                // Each other child is routed to the setter or field shown; for instance
                // WelcomingEx goes to setLeft, ClosingEx to setRight and Logo to setDefault.
                String s = xmlpullparser.getName();
                if ("Questionnaires".equals(s))
                    questionnaire1.setItems(parseQuestionnaires(xmlpullparser));
                else
                if ("Version".equals(s))
                    questionnaire1.setThreshold(Integer.parseInt(xmlpullparser.nextText()));
                else
                if ("WelcomingEx".equals(s))
                    questionnaire1.setLeft(parseExpression(xmlpullparser));
                else
                if ("ClosingEx".equals(s))
                    questionnaire1.setRight(parseExpression(xmlpullparser));
                else
                if ("Remark".equals(s))
                    questionnaire1.setFormat(xmlpullparser.nextText());
                else
                if ("Logo".equals(s))
                    questionnaire1.setDefault(parseExpression(xmlpullparser));
                else
                if ("Closing".equals(s))
                    questionnaire1.setMessage(xmlpullparser.nextText());
                else
                if ("Welcoming".equals(s))
                    questionnaire1.setOperator(xmlpullparser.nextText());
                else
                if ("EntryTimes".equals(s))
                    questionnaire1.Lower = parseExpression(xmlpullparser);
                else
                if ("DurationSeconds".equals(s))
                    questionnaire1.Upper = parseExpression(xmlpullparser);
            }
        } while (true);
        return questionnaire1;
    }

    /**
     * Reads a table into a SingleChoice and registers it in tables under its final remark. The
     * table comes either from a TableItem in a Tables list or from a question's BelongsTable
     * child. Tables can hold their own Tables, so nested tables are registered before their
     * parent.
     */
    public SingleChoice parseTable(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        SingleChoice singlechoice;
        String s;
        String s1;
        String s2;
        i = xmlpullparser.getDepth();
        singlechoice = new SingleChoice();
        // Attributes are captured before next() moves off the start tag. Name and FullName child
        // elements later replace remark and alias, so when both exist the registry key comes from
        // the child.
        s = xmlpullparser.getAttributeValue(null, "DefinitionStructure");
        s1 = xmlpullparser.getAttributeValue(null, "Name");
        s2 = xmlpullparser.getAttributeValue(null, "FullName");
        singlechoice.setTypeName(s);
        singlechoice.setRemark(s1);
        singlechoice.setAlias(s2);
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s3 = xmlpullparser.getName();
                if ("Tables".equals(s3))
                    singlechoice.setOptions(parseTables(xmlpullparser));
                else
                if ("Locals".equals(s3))
                    singlechoice.setScope(parseLocals(xmlpullparser));
                else
                if ("Options".equals(s3))
                    singlechoice.setSettings(parseOptionsBlock(xmlpullparser));
                else
                if ("Explains".equals(s3))
                    singlechoice.setTemplate(parseExplains(xmlpullparser));
                else
                if ("Questions".equals(s3))
                    singlechoice.setLayout(parseQuestions(xmlpullparser));
                else
                if ("Rules".equals(s3))
                    singlechoice.setStyle(parseRules(xmlpullparser));
                else
                if ("Text".equals(s3))
                    singlechoice.setRule(parseExpression(xmlpullparser));
                else
                if ("Description".equals(s3))
                    singlechoice.setHint(parseExpression(xmlpullparser));
                else
                if ("Name".equals(s3))
                    singlechoice.setRemark(xmlpullparser.nextText());
                else
                if ("FullName".equals(s3))
                {
                    String s4 = xmlpullparser.nextText();
                    singlechoice.setAlias(s4);
                }
            }
        } while (true);
        getTables().put(singlechoice.getRemark(), singlechoice);
        return singlechoice;
    }

    /**
     * Returns the option-set registry keyed by Name; this is the same map the parser writes to, so
     * later parses change what callers see.
     */
    public Map getOptions()
    {
        return options;
    }

    /**
     * Returns the registry of table questions keyed by their Name attribute, including every level
     * of nested ExquestionItem chains.
     */
    public Map getBelongsTableQuestions()
    {
        return belongsTableQuestions;
    }

    /**
     * Returns the registry of question definitions keyed by their Name attribute.
     */
    public Map getQuestionItems()
    {
        return questionItems;
    }

    /**
     * Returns the document last stored by loadQuestionnaire or setQuestionnaire, or null before
     * either has run.
     */
    public Comparison getQuestionnaire()
    {
        return questionnaire;
    }

    /**
     * Reads one explanation entry into a RouteTarget. Name goes to setName, FullName to setValue,
     * and the ExplainText expression to the target field.
     */
    public RouteTarget parseExplainItem(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        RouteTarget routetarget;
        i = xmlpullparser.getDepth();
        routetarget = new RouteTarget();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2)
            {
                String s = xmlpullparser.getName();
                if ("Name".equals(s))
                    routetarget.setName(xmlpullparser.nextText());
                else
                if ("FullName".equals(s))
                    routetarget.setValue(xmlpullparser.nextText());
                else
                if ("ExplainText".equals(s))
                    routetarget.target = parseExpression(xmlpullparser);
            }
        } while (true);
        return routetarget;
    }

    /**
     * Returns the registry of sections keyed by their final remark.
     */
    public Map getSections()
    {
        return sections;
    }

    /**
     * Returns the registry of tables keyed by their final remark.
     */
    public Map getTables()
    {
        return tables;
    }

    /**
     * Reads an Explains element. Its ExplainItems container supplies the list passed to setItems.
     */
    public ItemHolder parseExplains(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        int i;
        ItemHolder explains;
        i = xmlpullparser.getDepth();
        explains = new ItemHolder();
        do
        {
            int j = xmlpullparser.next();
            if (j == 3 && xmlpullparser.getDepth() <= i || j == 1)
                break;
            if (j == 2 && "ExplainItems".equals(xmlpullparser.getName()))
                explains.setItems(parseExplainItems(xmlpullparser));
        } while (true);
        return explains;
    }

    /**
     * Opens the file, reads it as UTF-8 and parses each CQLanuguage element found, storing and
     * returning the last one. If no such element appears, the result is null and the stored
     * questionnaire is left unchanged.
     */
    public Comparison loadQuestionnaire(File file)
        throws IOException, XmlPullParserException
    {
        Comparison questionnaire1;
        XmlPullParserFactory xmlpullparserfactory;
        XmlPullParser xmlpullparser;
        xmlpullparserfactory = XmlPullParserFactory.newInstance();
        // Namespace awareness makes getName return local names without prefixes, so prefixed
        // elements still match the plain names compared throughout this class.
        xmlpullparserfactory.setNamespaceAware(true);
        xmlpullparser = xmlpullparserfactory.newPullParser();
        questionnaire1 = null;
        FileInputStream fileinputstream = null;
        try
        {
            fileinputstream = new FileInputStream(file);
            xmlpullparser.setInput(fileinputstream, "utf-8");
            // Walks every event of the document. getName is null for events that are not tags, so
            // the name check is false for them. After parseQuestionnaireDocument returns on the
            // root's end tag, next() moves past it, and the scan continues to the end of the file.
            for (int j = xmlpullparser.getEventType(); j != XmlPullParser.END_DOCUMENT;)
            {
                String s = xmlpullparser.getName();
                if (j == XmlPullParser.START_TAG && "CQLanuguage".equals(s))
                {
                    questionnaire1 = parseQuestionnaireDocument(xmlpullparser);
                    // Each root found replaces the stored document, which keeps the stored value
                    // equal to the one that will be returned.
                    setQuestionnaire(questionnaire1);
                }
                j = xmlpullparser.next();
            }

        }
        finally
        {
            // The stream is closed whether parsing succeeds or throws, and any exception still
            // propagates to the caller.
            if (fileinputstream != null)
                fileinputstream.close();
        }
        return questionnaire1;
    }

    /**
     * Replaces only the stored document; the name registries are not touched.
     */
    public void setQuestionnaire(Comparison questionnaire1)
    {
        questionnaire = questionnaire1;
    }

    /**
     * Question definitions keyed by their Name attribute, filled by parseQuestionItem.
     */
    private Map questionItems;
    /**
     * Sections keyed by their final remark, filled by parseSection at every nesting level.
     */
    private Map sections;
    /**
     * Table questions keyed by their Name attribute, filled by parseBelongsTableQuestion at every
     * link of a chain.
     */
    private Map belongsTableQuestions;
    /**
     * Option sets keyed by Name, filled by parseOptionItem.
     */
    private Map options;
    /**
     * Local variables keyed by Name, filled by parseLocalItem. The field is public with no getter,
     * and one map serves every questionnaire, section and table in a parse, so equal names from
     * different scopes share a single entry.
     */
    public HashMap locals;
    /**
     * Tables keyed by their final remark, filled by parseTable for top-level and nested tables.
     */
    private Map tables;
    /**
     * Last parsed document, set by loadQuestionnaire or setQuestionnaire.
     */
    private Comparison questionnaire;
}
