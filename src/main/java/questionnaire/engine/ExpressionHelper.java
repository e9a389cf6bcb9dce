/*
 * Evaluates parsed questionnaire expressions into typed expression results, resolved against a
 * scope question and init info. EvaluateExpression is the central dispatcher. It sends operator
 * nodes, property methods and function calls to factories, and resolves leaf nodes to question
 * answers, answer status or source, locals, parameters, explain targets, category values, complex
 * expressions or literal constants. The wrappers evaluateBoolean, evaluateDecimal, evaluateNumber
 * and evaluateString turn a result into a plain Java value, using false, zero or an empty string
 * when the status or type does not fit. buildPropertyPath recursively flattens a chain of
 * sub-expressions and index extensions into a dotted name, which the lookups in
 * QuestionnaireLookup use.
 */
package questionnaire.engine;

import android.util.Log;

import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.datavalue.IDataValue;
import com.gardedex.datavalue.IntegerValue;
import com.gardedex.datavalue.ValueFactory;
import com.gardedex.expressions.BooleanExpression;
import com.gardedex.expressions.ComplexExpression;
import com.gardedex.expressions.ConvertibleExpression;
import com.gardedex.expressions.DataType;
import com.gardedex.expressions.DateExpression;
import com.gardedex.expressions.EnumerationExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.ExpressionFactory;
import com.gardedex.expressions.ExpressionList;
import com.gardedex.expressions.ExpressionStatus;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.QuestionExpression;
import com.gardedex.expressions.RealExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.expressions.ExpressionBase;
import com.gardedex.functions.Operator;
import com.gardedex.functions.Evaluable;
import com.gardedex.functions.ValueFactory2;
import com.gardedex.service.CategoryNode;
import com.gardedex.service.DataCategory;
import com.gardedex.service.ElementType2;
import com.gardedex.service.Expression;
import com.gardedex.service.LocalVariable;
import com.gardedex.service.Question;
import com.gardedex.service.Question2;
import com.gardedex.service.RouteAction;
import com.gardedex.service.RouteTarget;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Declared abstract and holds only static methods, so it is used without an instance.
 */
public abstract class ExpressionHelper {

    /**
     * Builds a literal from the node's raw string according to its value type. Integer and Float
     * go through BigDecimal's string constructor, so "12.5" becomes exactly 12.5 and non-numeric
     * text throws NumberFormatException. Bool uses Boolean.parseBoolean, so anything but a
     * case-insensitive "true" gives false.
     */
    public static ConvertibleExpression createConstant( Expression expression)
    {
        switch (expression.getValueType()){
            case Integer:
                return new IntegerExpression(new BigDecimal(expression.getValue()));

            case Float: return new RealExpression(new BigDecimal(expression.getValue()));

            case String: return new StringExpression(expression.getValue());

            case Bool: return new BooleanExpression(Boolean.parseBoolean(expression.getValue()));

            // Date literals are parsed as hyphen-separated year, month and day. SimpleDateFormat
            // is lenient by default, so out-of-range fields roll over instead of failing. A new
            // formatter is made on each call, so no formatter instance is shared.
            case Date://时间类型
                try {
                    SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    Date date = simpleDateFormat.parse(expression.getValue());
                    return new DateExpression(date);
                } catch (ParseException e) {
                    throw new RuntimeException("无法转换时间");
                }

            // Time literals use hours, minutes and seconds only, so the resulting Date holds that
            // time of day on the epoch day. A parse failure becomes an unchecked RuntimeException.
            case Time://时间类型
                try {
                    SimpleDateFormat timeFormat =new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                    Date timeDate = timeFormat.parse(expression.getValue());
                    return new DateExpression(timeDate);
                } catch (ParseException e) {
                    throw new RuntimeException("无法转换时间");
                }

        }
        // Any value type without a case above ends here, and the message carries the node's source
        // text.
        throw new IllegalArgumentException("无效的表达式:"+expression.Text);
    }

    /**
     * Evaluates each parameter in order. A result of DataType.Question is replaced by an
     * expression built from that question's current data value, so functions receive the answer
     * rather than the question reference. An empty list gives an empty ExpressionList.
     */
    public static ExpressionCollection evaluateArguments(List<Expression>parameters, Question scopeQuestion, QuestionnaireInitInfo initInfo)
    {
        ExpressionList arguments=new ExpressionList();
        for (Expression parameter : parameters) {
            TypedExpression argument = EvaluateExpression(parameter, scopeQuestion, initInfo);
            if (argument.getDataType() == DataType.Question) {
                Question2 question = ((QuestionExpression) argument).getStoredValue();
                argument = ExpressionFactory.fromDataValue(question.getDataValue(), question);
            }
            arguments.add(argument);
        }
        return arguments;
    }

    /**
     * A null condition counts as false. Otherwise only a Correct Boolean result returns its stored
     * value, and any other status or type gives false. Exceptions from EvaluateExpression are not
     * caught here.
     */
    public static boolean evaluateBoolean(Expression condition,Question scopeQuestion,  QuestionnaireInitInfo initInfo)
    {
        if(condition==null) return false;
        TypedExpression result = EvaluateExpression(condition,scopeQuestion ,initInfo);
        if (result.getStatus() == ExpressionStatus.Correct && result.getDataType() == DataType.Boolean)
            return ((BooleanExpression) result).getStoredValue();
        return false;
    }

    /**
     * 解析表达式为decimal类型
     */
    public static BigDecimal evaluateDecimal(Expression expression,Question scopeQuestion,  QuestionnaireInitInfo initInfo){
        // A null expression or a result whose status is not Correct gives zero rather than an
        // error.
        if(expression==null)return new BigDecimal(0);
        TypedExpression result = EvaluateExpression(expression,scopeQuestion ,initInfo);
        if (result.getStatus() != ExpressionStatus.Correct)
            return new BigDecimal(0);
        if(result.getDataType()==DataType.Integer){
            return ((IntegerExpression) result).getStoredValue();
        }
        if(result.getDataType()==DataType.Enumeration){
            return new BigDecimal(((EnumerationExpression) result).getStoredValue());
        }
        // Real results are returned as their stored BigDecimal; evaluateNumber has no such branch.
        if(result.getDataType()==DataType.Real){
            return ((RealExpression) result).getStoredValue();
        }
        // Any other type goes through the string form of getValue2, so non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(result.getValue2().toString());
    }

    //解析表达式，失败时候返回0
    public static BigDecimal evaluateNumber(Expression expression, Question scopeQuestion, QuestionnaireInitInfo initInfo)
    {
        // Same checks as evaluateDecimal, except Real falls through to the getValue2 string
        // conversion. Used for the bracket indexes in buildPropertyPath and buildCycleName.
        if (expression == null) return new BigDecimal(0);
        TypedExpression result = EvaluateExpression(expression, scopeQuestion, initInfo);
        if (result.getStatus() != ExpressionStatus.Correct)
            return new BigDecimal(0);
        if (result.getDataType() == DataType.Integer)
            return ((IntegerExpression) result).getStoredValue();
        if (result.getDataType() == DataType.Enumeration)
            return new BigDecimal(((EnumerationExpression) result).getStoredValue());
       return   new BigDecimal(result.getValue2().toString());
    }

    //解析表达式，获取属性路径
    public static String buildPropertyPath(Expression subject, Question scopeQuestion, QuestionnaireInitInfo initInfo)
    {
        // A leaf gives its own value, plus a bracketed index when Extend is set. For example,
        // value "a" with Extend evaluating to 2 gives "a[2]".
        if(subject.getSubExpressions().size()==0){
            if(subject.Extend!=null) {
                BigDecimal index = evaluateNumber(subject.Extend, scopeQuestion, initInfo);
                return subject.getValue() + "[" + index + "]";
            }
            else {
                return subject.getValue();
            }
        }
        // Otherwise the first sub-expression is the parent path, built recursively, and this
        // node's value is appended after a dot. For example, parent "a[1]" and value "b" with
        // index 0 give "a[1].b[0]". Sub-expressions after the first are ignored.
        String name=buildPropertyPath(subject.getSubExpressions().get(0),scopeQuestion,initInfo);
        if(subject.Extend!=null){
            BigDecimal index = evaluateNumber(subject.Extend, scopeQuestion, initInfo);
            return name+"."+subject.getValue()+"["+index+"]";
        }
        else {
            return name+"."+subject.getValue();
        }
    }

    /**
     * 获取周期视图名称
     */
    public static  String buildCycleName(CategoryNode cycle, Question scopeQuestion, QuestionnaireInitInfo initInfo){
        // With no CycleIndex the plain name is returned. Otherwise the index is truncated by
        // intValue, so an index of 3 gives Name[3].
        Expression ex=cycle.CycleIndex;
        if(ex==null) return cycle.Name;
        BigDecimal index = evaluateNumber(ex, scopeQuestion, initInfo);
        return cycle.Name+"["+index.intValue()+"]";
    }

    /**
     * Builds arguments for a question property method, and needs at least one sub-expression, the
     * subject. A compound subject is evaluated normally. A bare name is passed as a
     * QuestionExpression, so the method receives the question itself rather than its answer.
     */
    private static ExpressionList buildArguments(Expression expression, Question scopeQuestion, QuestionnaireInitInfo initInfo)
    {
        Expression subject = expression.getSubExpressions().get(0);
        ExpressionList arguments=new ExpressionList();
        if (subject.getSubExpressions().size()>0)
            arguments.add( EvaluateExpression(subject, scopeQuestion, initInfo));
        else
        {
            // The bare name is expanded relative to the scope question before lookup. A missing
            // question throws with the unexpanded name.
            String fullName= QuestionnaireLookup.resolveQuestionName(scopeQuestion,subject.getValue(),false,0);
            Question2 question= QuestionnaireLookup.findQuestion(scopeQuestion,fullName);
            if(question==null) throw new RuntimeException("问题 {"+subject.getValue()+"} 未找到");
            arguments.add(new QuestionExpression(question));
        }
        // Every remaining sub-expression is evaluated in order and appended after the subject.
        for (int i = 1; i <expression.getSubExpressions().size() ; i++) {
            arguments.add(EvaluateExpression(expression.getSubExpressions().get(i), scopeQuestion, initInfo));
        }
        return arguments;
    }

    /**
     * 获取解析之后的表达式value
     * @param expression 表达式
     * @param scopeQuestion 当前问题
     * @param initInfo 信息
     */
    public static TypedExpression EvaluateExpression(Expression expression, Question scopeQuestion, QuestionnaireInitInfo initInfo)
    {
        // Operator, property-method and function checks come first, so a node with an operator is
        // never treated as a leaf, whatever its value type.
        if (expression.getOperatorIdentifier() != Operator.None)
            return createOperatorCall(expression, scopeQuestion, initInfo);
        if (expression.getValueType() == ElementType2.PropMethod)
            return createPropertyMethodCall(expression, scopeQuestion, initInfo);
        if (expression.getValueType() == ElementType2.Mehtod)
            return createFunctionCall(expression, scopeQuestion, initInfo);

        // Collapses a property chain. The full dotted path is computed, the innermost leaf is
        // found by following first sub-expressions, and its value is replaced by that path.
        // Evaluation then continues with the leaf's value type.
        if (expression.getValueType() == ElementType2.Prop) {
            String propertyPath =buildPropertyPath(expression, scopeQuestion, initInfo);
            while (expression.getSubExpressions().size() > 0) {
                expression = expression.getSubExpressions().get(0);
            }
            // Works on the DeepClone result rather than the leaf in the tree. Extend is cleared
            // because the index is already in the path, so the later buildPropertyPath call on
            // this node returns the path unchanged.
            expression = expression.DeepClone();
            expression.Extend = null;
            expression.setValue(propertyPath);
        }
        // Every exception from the leaf branches below, including their own not-found errors, is
        // caught and rethrown as a RuntimeException.
        try {
            if(!expression.getValueType().equals(ElementType2.None)){
                // Looks up the named question and builds an expression from its current data
                // value. The question's value type and its variable dictionary are then attached
                // to the result.
                if (expression.getValueType().equals(ElementType2.Question))
                {
                    String fullName=  QuestionnaireLookup.resolveQuestionName(scopeQuestion,buildPropertyPath(expression, scopeQuestion, initInfo),false,0);
                    Question2 question= QuestionnaireLookup.findQuestion(scopeQuestion,fullName);
                    if(question==null) {
                        String info= String.format("问题:'%1$s' 未找到!-->%2$s",fullName,expression.Text);
                        throw new RuntimeException(info);
                    }
                    TypedExpression exp= ExpressionFactory.fromDataValue(question.getDataValue(),question);
                    exp.setValue(question.getValueType());
                    exp.setVariables(question.getExQuestionsDict());
                    return exp;

                }
                if (expression.getValueType().equals(ElementType2.QuestionOtherwise))
                {
                    String fullName=  QuestionnaireLookup.resolveQuestionName(scopeQuestion,buildPropertyPath(expression, scopeQuestion, initInfo),false,0);
                    Question2 question= QuestionnaireLookup.findQuestion(scopeQuestion,fullName);
                    if(question==null) {
                        String info= String.format("问题:'%1$s' 未找到!-->%2$s",fullName,expression.Text);
                        throw new RuntimeException(info);
                    }
                    // Returns the special-answer text only when the question is not off route and
                    // its status is SpecialAnswer. Every other case gives an empty string.
                    if(question.getRuntimeCategary() != RouteAction.OffRoute) {
                        AnswerStatus as = question.getDataValue().getAnswerStatus();
                        if (as == AnswerStatus.SpecialAnswer) {
                            String specialAnswer = question.getDataValue().getSpecialAnswer();
                            return new StringExpression(specialAnswer);
                        }
                    }
                   return  new StringExpression("");
                }
                if (expression.getValueType().equals(ElementType2.QuestionAnserStatus))
                {
                    String fullName=  QuestionnaireLookup.resolveQuestionName(scopeQuestion,buildPropertyPath(expression, scopeQuestion, initInfo),false,0);
                    Question2 question= QuestionnaireLookup.findQuestion(scopeQuestion,fullName);
                    if(question==null) {
                        String info= String.format("问题:'%1$s' 未找到!-->%2$s",fullName,expression.Text);
                        throw new RuntimeException(info);
                    }
                    // The answer status is returned as its integer code. An off-route question
                    // reports the code of Empty, whatever answer it holds.
                    if(question.getRuntimeCategary() != RouteAction.OffRoute){
                        int st = question.getDataValue().getAnswerStatus().getValue();
                        BigDecimal intv=new BigDecimal(st);
                        return new IntegerExpression(intv);
                    }else {
                        int st = AnswerStatus.Empty.getValue();
                        BigDecimal intv=new BigDecimal(st);
                        return new IntegerExpression(intv);
                    }
                }

                if (expression.getValueType().equals(ElementType2.QuestionAnswerSource))
                {
                    String fullName=  QuestionnaireLookup.resolveQuestionName(scopeQuestion,buildPropertyPath(expression, scopeQuestion, initInfo),false,0);
                    Question2 question= QuestionnaireLookup.findQuestion(scopeQuestion,fullName);

                    if(question==null) {
                        String info= String.format("问题:'%1$s' 未找到!-->%2$s",fullName,expression.Text);
                        throw new RuntimeException(info);
                    }

                    // Unlike the status branch, the route state is not checked here. The text of
                    // the answer source's toString is returned.
                    String ans=question.getDataValue().getAnswerSource().toString();
                    return new StringExpression(ans);
                }

                if (expression.getValueType().equals(ElementType2.Local))
                {
                    // Locals use their own name resolution and lookup, separate from questions.
                    String fullName=  QuestionnaireLookup.resolveLocalName(scopeQuestion,buildPropertyPath(expression, scopeQuestion, initInfo),false,0);
                    LocalVariable local= QuestionnaireLookup.findLocal(scopeQuestion,fullName);
                    if(local==null) {
                        String info= String.format("问题:'%1$s' 未找到!-->%2$s","",expression.Text);
                        throw new RuntimeException(info);
                    }
                    // A local with no value and a cycle type gets the count of indices between its
                    // bounds, inclusive. For example, lower bound 1 and upper bound 5 give 5 - 1 +
                    // 1 = 5. Bounds that are not integers make parseInt throw, and that is
                    // rethrown below.
                    if(local.getDataValue()==null){
                        //检测是否是周期类型，若是，则用上下界计算出Value  若已赋值  则只按赋过的计算
                        if(local.getType().getDataTypeCategary()== DataCategory.Cycle){
                            int up=Integer.parseInt(local.getType().getCycleLowerbound());
                            int down =Integer.parseInt(local.getType().getCycleUpperbound());
                            int size=down-up+1;
                            BigDecimal a=new BigDecimal(size);
                            return ExpressionFactory.fromDataValue(new IntegerValue(a),null);
                        }
                    }
                    // A local that has a value, or has none and is not a cycle, is passed to
                    // fromDataValue as it is.
                    return ExpressionFactory.fromDataValue(local.getDataValue(),null);
                }
                if (expression.getValueType().equals(ElementType2.Explain))
                {
                    String explainPath=buildPropertyPath(expression, scopeQuestion, initInfo);
                    // Resolves a route target by path and evaluates the target's own expression as
                    // a string, so this branch recurses into evaluateString.
                    RouteTarget target=QuestionnaireLookup.findExplain(scopeQuestion,explainPath);
                    if(target==null) {
                        String info= String.format("问题:'%1$s' 未找到!-->%2$s","",expression.Text);
                        throw new RuntimeException(info);
                    };
                    return new StringExpression(evaluateString(target.target, scopeQuestion, initInfo));
                }
                if (expression.getValueType().equals(ElementType2.Otherwise))
                {
                    // Returns the node's source text itself as a string, with no lookup.
                    String fullName= expression.Text;
                    return new StringExpression(fullName);
                }
                if (expression.getValueType().equals(ElementType2.Parameter))
                {
                    // Parameters use their own name resolution. The found parameter's data value
                    // is used, and a null value throws.
                    String fullName=  QuestionnaireLookup.resolveParameterName(scopeQuestion,buildPropertyPath(expression, scopeQuestion, initInfo),false,0);
                    IDataValue value=QuestionnaireLookup.findParameter(scopeQuestion,fullName).getDataValue();
                    if(value==null) {
                        String info= String.format("问题:'%1$s' 未找到!-->%2$s","",expression.Text);
                        throw new RuntimeException(info);
                    }
                    return ExpressionFactory.fromDataValue(value,null);
                }
                if (expression.getValueType().equals(ElementType2.Category)) {
                    String fullPath = buildPropertyPath(expression, scopeQuestion, initInfo);
                    String fullName = QuestionnaireLookup.resolveQuestionName( scopeQuestion, fullPath, false, 0);
                    Question2 question = QuestionnaireLookup.findQuestion( scopeQuestion, fullName);
                    if (question == null) {
                        String info = String.format("问题:'%1$s' 未找到!-->%2$s", fullName, expression.Text);
                        throw new RuntimeException(info);
                    }
                    // Builds a fresh value of the question's value type from the full path, rather
                    // than reading the question's answer, and tags it with that value type.
                    TypedExpression exp = ExpressionFactory.fromDataValue(ValueFactory.CreateValue(question.getValueType(), fullPath),null);
                    exp.setValue(question.getValueType());
                    return exp;
                }
                // Attention and RelationPath skip to the final throw. Complex builds a
                // ComplexExpression from the node's Complex content in the current scope, and any
                // remaining type is treated as a literal.
                if (!expression.getValueType().equals(ElementType2.Attention)&&
                        !expression.getValueType().equals(ElementType2.RelationPath)){
                    if(expression.getValueType().equals(ElementType2.Complex)) {
                        return new  ComplexExpression( expression.Complex,scopeQuestion,initInfo);
                    }
                    TypedExpression e= createConstant(expression);
                    return e;
                }
            }
        } catch (Exception e) {
            // The rethrown message holds the whole stack trace of the caught exception after the
            // class name. Nested evaluations wrap again at each level, so the message grows with
            // nesting depth.
            String info="ExpressionHelper"+getErrorInfo(e);
            throw new RuntimeException(info);
        }
        // None, Attention and RelationPath are not supported
        throw new RuntimeException("ExpressionHelper not ");
    }

    /**
     * A null expression gives null, while a result that is not Correct or not a String gives an
     * empty string.
     */
    public static String evaluateString(Expression expression, Question scopeQuestion, QuestionnaireInitInfo initInfo)
    {
        if (expression == null)
            return null;
        TypedExpression result = EvaluateExpression(expression, scopeQuestion, initInfo);
        if (result.getStatus() == ExpressionStatus.Correct && result.getDataType() == DataType.String)
            return ((StringExpression) result).getStoredValue();
        return "";
    }

    /**
     * Finds a general function for the node. All sub-expressions are evaluated through
     * evaluateArguments, so question references become their answers, and the factory builds the
     * result using the node's VValueType.
     */
    private static TypedExpression createFunctionCall(Expression expression, Question scopeQuestion, QuestionnaireInitInfo initInfo)
    {
        ValueFactory2 factory=ExpressionFactory.findGeneralFunction( expression);
        if (factory==null) {
            String info=String.format("方法 %s 未定义",expression.getValue());
            throw new RuntimeException(info);
        }
        ExpressionCollection arguments= evaluateArguments(expression.getSubExpressions(), scopeQuestion, initInfo);
        return factory.create(expression.VValueType,arguments);
    }

    /**
     * Operators receive the raw sub-expressions with the scope and init info, not evaluated
     * arguments, so evaluating the operands is left to the operator factory.
     */
    private static TypedExpression createOperatorCall(Expression expression, Question scopeQuestion, QuestionnaireInitInfo initInfo)
    {
        com.gardedex.functions.ExpressionFactory factory=ExpressionFactory.findOperator( expression, scopeQuestion, initInfo);
        if (factory==null) {
            String info=String.format("方法 %s 未定义",expression.getValue());
            throw new RuntimeException(info);
        }
        return factory.create(expression.VValueType, expression.getSubExpressions(),scopeQuestion,initInfo);
    }

    /**
     * When the subject is a Question node, a question function is tried first and receives
     * buildArguments, that is, the question reference. Otherwise a function for the subject's
     * VValueType is tried, with a question function as fallback. A type function receives
     * evaluated arguments in which question references are replaced by their answers.
     */
    private static TypedExpression createPropertyMethodCall(Expression expression, Question scopeQuestion, QuestionnaireInitInfo initInfo) {
        try {
            Evaluable evaluable=null;
            if(expression.getSubExpressions().get(0).getValueType()== ElementType2.Question){
                evaluable=ExpressionFactory.findQuestionFunction(expression);
                if(evaluable!=null){
                    return evaluable.evaluate(buildArguments(expression, scopeQuestion, initInfo));
                }
            }
            evaluable=ExpressionFactory.findTypeFunction(expression.getSubExpressions().get(0).VValueType,expression);
            if(evaluable==null) {
                evaluable=ExpressionFactory.findQuestionFunction(expression);
                if(evaluable!=null){
                    return evaluable.evaluate(buildArguments(expression, scopeQuestion, initInfo));
                }
            }
            if (evaluable == null) {
                String info=String.format("方法 %s 未定义",expression.getValue());
                throw new RuntimeException(info);
            }
            return evaluable.evaluate( evaluateArguments(expression.getSubExpressions(), scopeQuestion, initInfo));
        }
        catch (Exception exp) {
            // Any failure, including the undefined-method error, is rethrown with the node's
            // source text appended after an arrow.
            String info=String.format("%1$s-->%2$s",exp.getMessage(),expression.Text);
            throw new RuntimeException(info);
        }
    }

    /**
     * Writes the throwable's full stack trace into a string, logs it at info level under the tag
     * getErrorInfo, and returns it for the rethrown message.
     */
    private static String getErrorInfo(Throwable arg)
    {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        arg.printStackTrace(pw);
        pw.close();
        String error = writer.toString();
        Log.i("getErrorInfo","------"+error);
        return error;
    }
}
