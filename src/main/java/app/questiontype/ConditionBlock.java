/*
 * A Block that adds an expression, operator and operand, kept as plain strings with no parsing or
 * evaluation here.
 */
package app.questiontype;

public class ConditionBlock extends Block
{
   public String expression;

   public String operator;

   public String operand;

   public String getOperand()
   {
      return operand;
   }

   public void setExpression(String value)
   {
      expression = value;
   }

   public void setOperator(String value)
   {
      operator = value;
   }

   public void setOperand(String value)
   {
      operand = value;
   }

}
