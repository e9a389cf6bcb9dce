/*
 * Central registry and builder for expressions. Static tables built at class load map
 * member-function names to function objects for each question type, map Operator constants to
 * operator implementations, and hold free-standing and question functions; the find methods return
 * null when nothing is registered. Every lookup returns the same function instance, so any state
 * one keeps is shared by all callers. create builds zero- or empty-valued expressions of a
 * requested type and status, and fromDataValue turns a stored answer into an expression, with an
 * erroneous default when the answer is empty or off route.
 */
package com.gardedex.expressions;

import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.IDataValue;
import com.gardedex.datavalue.IDataValue1;
import com.gardedex.datavalue.SetValue;
import com.gardedex.service.Expression;
import com.gardedex.service.Question;
import com.gardedex.service.Question2;
import com.gardedex.service.RouteAction;
import com.gardedex.functions.Operator;
import com.gardedex.functions.Evaluable;
import com.gardedex.functions.ValueFactory2;
import app.model.ValueType;
import app.questiontype.QuestionType;
import app.functions.NewInstanceFunction;
import app.functions.NowFunction;
import app.functions.OptionTextFunction;
import app.functions.RandomFunction;
import app.functions.SumFunction;
import app.functions.AverageFunction;
import app.functions.MaxFunction;
import app.functions.MinFunction;
import app.functions.AbsFunction;
import app.functions.ReflectCallFunction;
import app.functions.JsonFindFunction;
import app.functions.JsonFindAllFunction;
import app.functions.HttpRequestFunction;
import app.operators.AddFunction;
import app.operators.SubtractFunction;
import app.operators.MultiplyFunction;
import app.operators.RemainderFunction;
import app.operators.DivideFunction;
import app.operators.LessThanFunction;
import app.operators.LessOrEqualFunction;
import app.operators.GreaterThanFunction;
import app.operators.GreaterOrEqualFunction;
import app.operators.InFunction;
import app.operators.NotFunction;
import app.operators.EqualsFunction;
import app.operators.NotEqualsFunction;
import app.operators.BitAndFunction;
import app.operators.BitOrFunction;
import app.operators.BitXorFunction;
import app.operators.AndFunction;
import app.operators.OrFunction;
import app.operators.IfFunction;
import datefunctions.DateToStringFunction;
import datefunctions.DayOfYearFunction;
import datefunctions.DayOfWeekFunction;
import datefunctions.YearFunction;
import datefunctions.MonthFunction;
import datefunctions.DayFunction;
import datefunctions.AddSecondsFunction;
import app.survey.functions.DateFormatter;
import app.survey.functions.DateHour;
import app.survey.functions.DateMinute;
import app.survey.functions.DateSecond;
import app.survey.functions.DateAddSeconds;
import integerfunctions.IntegerToStringFunction;
import numericfunctions.NumericToStringFunction;
import numericfunctions.ToIntegerFunction;
import numericfunctions.CeilingFunction;
import numericfunctions.FloorFunction;
import numericfunctions.RoundFunction;
import numericfunctions.AtanFunction;
import numericfunctions.TanFunction;
import numericfunctions.SqrtFunction;
import questionfunctions.GetScoreFunction;
import questionfunctions.GetNameFunction;
import questionfunctions.GetTextFunction;
import questionfunctions.GetDescriptionFunction;
import questionfunctions.GetTagFunction;
import questionfunctions.GetAnswerStatusFunction;
import questionfunctions.GetChildrenFunction;
import questionnaire.convert.IntToStringFunction;
import questionnaire.arrays.ArrayLengthFunction;
import questionnaire.arrays.ArrayJoinFunction;
import signfunctions.SignToStringFunction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class ExpressionFactory
{
    /**
     * Date member functions, keyed by the name written after a date value in an expression;
     * reached only through functionsByType under QuestionType.Date.
     */
    private static final Map dateFunctions = new HashMap() {{
        put("toString", new DateToStringFunction());
        put("getDayOfYear", new DayOfYearFunction());
        put("getDayOfWeek", new DayOfWeekFunction());
        put("getYear", new YearFunction());
        put("getMonth", new MonthFunction());
        put("getDay", new DayFunction());
        put("addSeconds", new AddSecondsFunction());
    }};

    /**
     * Time member functions reuse the names toString and addSeconds from the date table but map
     * them to different classes, so the question type decides which implementation runs.
     */
    private static final Map timeFunctions = new HashMap() {{
        put("toString", new DateFormatter());
        put("getHour", new DateHour());
        put("getMinute", new DateMinute());
        put("getSecond", new DateSecond());
        put("addSeconds", new DateAddSeconds());
    }};

    /**
     * String member functions; the key is the name used in expressions and the value is the object
     * that runs, so lookups depend on the key spelling, not on the class name.
     */
    private static final Map stringFunctions = new HashMap() {{
        put("length", new questionnaire.builtins.LengthFunction());
        put("toLower", new questionnaire.builtins.ToLowerCaseFunction());
        put("toUpper", new questionnaire.builtins.ToUpperCaseFunction());
        put("trimStart", new questionnaire.builtins.TrimSpacesFunction());
        put("trimEnd", new questionnaire.builtins.CollapseSpacesFunction());
        put("trim", new questionnaire.builtins.TrimFunction());
        put("startsWith", new questionnaire.builtins.StartsWithFunction());
        put("endsWith", new questionnaire.builtins.EndsWithFunction());
        put("contains", new questionnaire.builtins.ContainsFunction());
        put("indexOf", new questionnaire.builtins.IndexOfFunction());
        put("lastIndexOf", new questionnaire.builtins.LastIndexOfFunction());
        put("substring", new questionnaire.builtins.SubstringFunction());
        put("replace", new questionnaire.builtins.ReplaceFunction());
        put("isMatch", new questionnaire.builtins.RegexMatchFunction());
        // For strings, toInteger resolves to ToLongFunction, while the numeric table maps the same
        // name to ToIntegerFunction.
        put("toInteger", new questionnaire.builtins.ToLongFunction());
        put("toFloat", new questionnaire.builtins.ToFloatFunction());
        put("toDate", new questionnaire.builtins.ParseDateFunction());
        put("toTime", new questionnaire.builtins.ParseTimeFunction());
        put("toBool", new questionnaire.builtins.ToBooleanFunction());
        put("toSet", new questionnaire.builtins.SplitToSetFunction());
        put("isNumeric", new questionnaire.builtins.IsNumericFunction());
    }};

    /**
     * Integer questions get only toString; any other member name on an integer makes
     * findTypeFunction return null.
     */
    private static final Map integerFunctions = new HashMap() {{
        put("toString", new IntegerToStringFunction());
    }};

    private static final Map numericFunctions = new HashMap() {{
        put("toString", new NumericToStringFunction());
        put("toInteger", new ToIntegerFunction());
        put("ceiling", new CeilingFunction());
        put("floor", new FloorFunction());
        put("round", new RoundFunction());
        put("atan", new AtanFunction());
        put("tan", new TanFunction());
        put("sqrt", new SqrtFunction());
    }};

    /**
     * A single map instance serves both Radio and VectorOption questions.
     */
    private static final Map optionFunctions = new HashMap() {{
        put("toString", new IntToStringFunction());
    }};

    /**
     * Shared by Set, Sort and DbGet questions: toString joins the elements and length counts them.
     */
    private static final Map setFunctions = new HashMap() {{
        put("toString", new ArrayJoinFunction());
        put("length", new ArrayLengthFunction());
    }};

    private static final Map signFunctions = new HashMap() {{
        put("toString", new SignToStringFunction());
    }};

    /**
     * Question functions are looked up by name alone through findQuestionFunction, whatever the
     * question's type.
     */
    private static final Map questionFunctions = new HashMap() {{
        put("getScore", new GetScoreFunction());
        put("getName", new GetNameFunction());
        put("getText", new GetTextFunction());
        put("getDescription", new GetDescriptionFunction());
        put("getTag", new GetTagFunction());
        put("getAnswerStatus", new GetAnswerStatusFunction());
        put("getChildren", new GetChildrenFunction());
    }};

    /**
     * Keyed by Operator enum constants rather than strings; findOperator indexes it with the
     * expression's operator identifier.
     */
    private static final Map operators = new HashMap() {{
        put(Operator.Plus, new AddFunction());
        put(Operator.Minus, new SubtractFunction());
        put(Operator.Mult, new MultiplyFunction());
        put(Operator.Module, new RemainderFunction());
        put(Operator.Divide, new DivideFunction());
        put(Operator.Less, new LessThanFunction());
        put(Operator.LessEqual, new LessOrEqualFunction());
        put(Operator.Greater, new GreaterThanFunction());
        put(Operator.GreaterEqual, new GreaterOrEqualFunction());
        put(Operator.InSet, new InFunction());
        put(Operator.BoolNot, new NotFunction());
        put(Operator.EqualValue, new EqualsFunction());
        put(Operator.NotEqualValue, new NotEqualsFunction());
        put(Operator.AMp, new BitAndFunction());
        put(Operator.BitwiseOr, new BitOrFunction());
        put(Operator.Caret, new BitXorFunction());
        put(Operator.And, new AndFunction());
        put(Operator.Or, new OrFunction());
        put(Operator.Ternary, new IfFunction());
    }};

    /**
     * Free-standing function names, looked up by findGeneralFunction independent of any question
     * type.
     */
    private static final Map generalFunctions = new HashMap() {{
        put("getDate", new NewInstanceFunction());
        put("getTime", new NowFunction());
        put("getOptTxt", new OptionTextFunction());
        put("random", new RandomFunction());
        put("sum", new SumFunction());
        put("avg", new AverageFunction());
        put("max", new MaxFunction());
        put("min", new MinFunction());
        put("abs", new AbsFunction());
        put("function", new ReflectCallFunction());

        put("jsonGet", new JsonFindFunction());
        put("jsonGets", new JsonFindAllFunction());
        put("api", new HttpRequestFunction());

    }};

    // Member functions available for each question type
    private static final Map functionsByType = new HashMap() {{
        put(QuestionType.String, stringFunctions);
        put(QuestionType.Sign, signFunctions);
        put(QuestionType.Integer, integerFunctions);
        // Float and VectorNum point at the same numericFunctions instance, in the same way that
        // Radio/VectorOption and Set/Sort/DbGet share theirs below.
        put(QuestionType.Float, numericFunctions);
        put(QuestionType.VectorNum, numericFunctions);
        put(QuestionType.Date, dateFunctions);
        put(QuestionType.Time, timeFunctions);
        put(QuestionType.Radio, optionFunctions);
        put(QuestionType.VectorOption, optionFunctions);
        put(QuestionType.Set, setFunctions);
        put(QuestionType.Sort, setFunctions);
        put(QuestionType.DbGet, setFunctions);
    }};

    /**
     * Builds a default-valued expression: empty text, zero numbers, option 0, the epoch for dates
     * and times, and an empty set with an empty description list. Several types fold together, so
     * the result's getDataType can differ from the request: Sign yields a String expression,
     * VectorNum a Real one and Sort a Set one. Types with no case, such as Attention, Complex,
     * Array and Question, throw IllegalArgumentException. For example, create(DataType.Sort,
     * ExpressionStatus.Unknown) returns an empty SetExpression with Unknown passed to setType.
     */
    public static TypedExpression create(DataType dataType, ExpressionStatus status) {
        BaseExpression result;
        switch(dataType) {
            case Sign:
            case String: result = new StringExpression(""); break;
            case Real: result = new RealExpression(new BigDecimal(0)); break;
            case Integer: result = new IntegerExpression(new BigDecimal(0)); break;
            case VectorOption:
            case Enumeration:  result = new EnumerationExpression(0); break;
            case Date: result = new DateExpression(new Date(0)); break;
            case Time: result = new TimeExpression(new Date(0)); break;
            case Set:
            case Sort: result = new SetExpression(new Integer[0],new ArrayList()); break;
            case VectorNum: result = new RealExpression(new BigDecimal(0)); break;
            case Boolean: result = new BooleanExpression(false); break;
            case Image: result = new ImageExpression(new String[0]); break;
            default:
                throw new IllegalArgumentException("Invalid datatype");
        }

        // The status is applied after the switch because each constructor used above takes only
        // the value.
        result.setType(status);
        return result;
    }


    /**
     * Shortcut for a default expression marked Erroneous, typed from a ValueType by constant name.
     */
    public static TypedExpression createErroneous(ValueType valueType) {
        return create(valueType, ExpressionStatus.Erroneous);
    }

    /**
     * Bridges ValueType to DataType through toDataType, so a ValueType with no same-named DataType
     * constant fails there before create runs.
     */
    public static TypedExpression create(ValueType valueType, ExpressionStatus status) {
        return create(toDataType(valueType), status);
    }


    /**
     * Produces a placeholder text expression: a bracketed question mark followed by the given
     * question text inside a div with class tool-tip, so whatever displays it receives markup, not
     * plain text.
     */
    public static TypedExpression createUnknown(String question) {
        return new StringExpression("  [ ? ]  " +
                "<div class='tool-tip'>" +  question +"</div>");
    }

    /**
     * Expression here is the imported com.gardedex.service.Expression, which shadows this
     * package's Expression interface; its getValue() result is the lookup key, and an unregistered
     * name yields null.
     */
    public static ValueFactory2 findGeneralFunction(Expression expression) {
        return (ValueFactory2)generalFunctions.get(expression.getValue());
    }

    /**
     * Looks up the operator table by the expression's getOperatorIdentifier(); an identifier with
     * no entry yields null.
     */
    public static com.gardedex.functions.ExpressionFactory findOperator(Expression expression, Question question, QuestionnaireInitInfo info) {
        return (com.gardedex.functions.ExpressionFactory)operators.get(expression.getOperatorIdentifier());
    }

    /**
     * Two-step lookup: the question type selects a member table, then the expression's value
     * selects the function, and a miss at either step gives null. For example, QuestionType.Sort
     * with value length returns the ArrayLengthFunction instance, while QuestionType.Integer with
     * length returns null.
     */
    public static Evaluable findTypeFunction(QuestionType questionType, Expression expression) {
        Evaluable result = null;
        Map map = (Map)functionsByType.get(questionType);
        if(map != null)
            result = (Evaluable)map.get(expression.getValue());
        return result;
    }

    /**
     * Looks up question functions by the expression's value alone, returning null for unknown
     * names.
     */
    public static Evaluable findQuestionFunction(Expression expression) {
        Evaluable result = null;
        result = (Evaluable)questionFunctions.get(expression.getValue());
        return result;
    }

    /**
     * Relies on ValueType and DataType sharing constant names: valueOf throws
     * IllegalArgumentException when no DataType has the ValueType's name, and a null valueType
     * fails with NullPointerException on name().
     */
    public static DataType toDataType(ValueType valueType) {

        return DataType.valueOf(valueType.name());
    }

    /**
     * Converts a stored answer into an expression. A null value yields null. An empty answer, or a
     * question whose runtime category is OffRoute, yields an Erroneous default of the value's
     * type. A special answer yields a Correct default that carries the special-answer text.
     * Otherwise the stored value is unwrapped and wrapped in the matching expression class, and a
     * value type with no case in the switch leaves the result null.
     */
    public static TypedExpression fromDataValue(IDataValue value, Question2 question) {
        TypedExpression result = null;
        if(value ==  null) return result;

        // && binds tighter than ||, so this reads as empty, or (question non-null and off route);
        // a null question skips the route check, leaving only the empty status to decide.
        if(value.getAnswerStatus() ==  AnswerStatus.Empty ||
                question != null && question.getRuntimeCategary() == RouteAction.OffRoute)
            result = createErroneous(value.getDataType());
        else if(value.getAnswerStatus() == AnswerStatus.SpecialAnswer) {
            // A special answer carries no stored value: the expression holds the type's default
            // and the text travels separately through setSpecialAnswer.
            result = create(value.getDataType(), ExpressionStatus.Correct);
            result.setSpecialAnswer(value.getSpecialAnswer());
        }
        else
            switch(value.getDataType()) {

                // Attention values always become an empty text expression; their content is not
                // read.
                case Attention:
                {
                    result = new StringExpression("");
                    break;
                }
                case Sort:
                case Set:
                {
                    // Set and Sort answers are the only ones cast to SetValue, so the option
                    // descriptions from OptionDesc travel with the set expression.
                    SetValue sv = (SetValue)value;
                    result = new SetExpression(sv.getValue(),sv.OptionDesc);
                    break; }
                case Sign:
                case String:
                    {
                    // The remaining cases cast to IDataValue1 and then cast getValue() to the Java
                    // type the expression expects, such as BigDecimal for Real and Integer; a
                    // value of another class throws ClassCastException.
                    IDataValue1 dv1 = (IDataValue1)value;
                    result = new StringExpression((String)dv1.getValue()); break;
                }
                // VectorNum folds into Real here, as Sign folds into String above, matching
                // create, so the resulting expression reports the merged type.
                case VectorNum:
                case Real: { IDataValue1 dv1 = (IDataValue1)value;
                    result = new RealExpression((BigDecimal)dv1.getValue()); break; }
                case Date: { IDataValue1 dv1 = (IDataValue1)value;
                    result = new DateExpression((Date)dv1.getValue()); break; }
                case Time: { IDataValue1 dv1 = (IDataValue1)value;
                    result = new TimeExpression((Date)dv1.getValue()); break; }
                case VectorOption:
                case Enumeration: { IDataValue1 dv1 = (IDataValue1)value;
                    result = new EnumerationExpression((Integer)dv1.getValue()); break; }
                case Integer: { IDataValue1 dv1 = (IDataValue1)value;
                    result = new IntegerExpression((BigDecimal)dv1.getValue()); break; }
                case Image: { IDataValue1 dv1 = (IDataValue1)value;
                    result = new ImageExpression((String[])dv1.getValue()); break; }
                case Boolean: { IDataValue1 dv1 = (IDataValue1)value;
                    result = new BooleanExpression((Boolean)dv1.getValue()); break; }

            }
        return result;
    }
}
