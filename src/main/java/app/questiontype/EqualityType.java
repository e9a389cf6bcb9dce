/*
 * Seven kinds of equality as named constants, with no values or behaviour attached.
 */
package app.questiontype;

public enum EqualityType
{
   Eq,
   FEq,
   AEq,
   REq,
   MEq,
   SEq,
   DEq
}
