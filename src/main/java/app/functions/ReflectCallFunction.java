/*
 * Calls a method chosen by name through reflection and converts its result to a formula value. The
 * first three parameters give the name of the result's question type, the class name and the
 * method name. The method used is the first declared one with that name whose parameter count
 * equals the number of remaining parameters. Failing to find the class or the method, or failing
 * to invoke it, surfaces as a RuntimeException.
 */
package app.functions;

import app.questiontype.QuestionType;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectCallFunction extends ValueFactory2 {
    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {
        String returnType = (String) ((StringExpression) parameters.getItem(0)).getStoredValue();
        String className = (String) ((StringExpression) parameters.getItem(1)).getStoredValue();
        String methodName = (String) ((StringExpression) parameters.getItem(2)).getStoredValue();

        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(className + "未定义");
        }
        Method method;
        try {
            method = null;
            // Only the name and the arity are compared, so among overloads with the same count the
            // first one returned by getDeclaredMethods is used, and that order is not guaranteed;
            // setAccessible also makes private methods callable.
            for (Method m : clazz.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == parameters.getCount() - 3) {
                    method = m;
                    break;
                }
            }
            if (method == null) {
                throw new NoSuchMethodException(methodName);
            }
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(className + "方法" + methodName + "未定义");
        }

        // Remaining parameters after the first three are passed to the static method.
        Object[] parms = new Object[parameters.getCount() - 3];
        for (int i = 3; i < parameters.getCount(); i++) {
            parms[i - 3] = parameters.getItem(i).getValue2();
        }
        Object result;
        // The return type name is resolved before the call, so an unknown name throws
        // IllegalArgumentException before the method runs.
        QuestionType resultType = QuestionType.valueOf(returnType);
        try {
            // The receiver is null, so the method must be static; each argument is that
            // parameter's getValue2 value and must fit the declared parameter type.
            result = method.invoke(null, parms);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("InvocationTargetException" + method + "出错");
        }
        return ValueFactory2.convert(result, resultType);
    }
}
