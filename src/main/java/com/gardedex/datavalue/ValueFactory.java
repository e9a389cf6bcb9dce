/*
 * Builds typed answer values from an answer definition's type. One overload creates an empty value
 * of the matching class, and the other also parses a text value with the answer definition's own
 * parser. Real and VectorNum both map to RealValue, and VectorOption and Enumeration both map to
 * EnumerationValue. Types without a case yield null, and the parsing overload also yields null for
 * Image, Sign, Attention and Sync.
 */
package com.gardedex.datavalue;

import android.util.Log;

import app.model.Answer;
import app.model.DateValue2;
import app.model.EnumerationValue2;
import app.model.BooleanValue2;
import app.model.IntegerValue2;
import app.model.OptionVectorValue;
import app.model.RealValue2;
import app.model.SetValue2;
import app.model.TimeValue2;

public class ValueFactory
{
    /**
     * Special answers are wrapped by name, outside the type switch used for ordinary answers.
     */
    public static ICoreDataValue CreateSpecialAnswerValue( String name )
    {
        return new SpecialAnswerValue( name );
    }

    public static DataValue CreateValue( Answer answer )
    {
        // This switch has no default and no Sync case, so such a type falls through to the log
        // call and a null result.
        switch( answer.getType() )
        {
            case String:

               return new StringValue();

            case Integer:

                return new IntegerValue();

            case Boolean:

                return new BooleanValue();

            case Real:
            case VectorNum:

                return new RealValue();

            case Attention:

                return new AttentionValue();

            case Date:

                // The answer is read as a DateValue2. A precision with nonzero digits sets
                // MaxLength, e.g. 8 digits gives MaxLength 8, while a null precision or zero
                // digits leaves the DateValue default.
                DateValue dateValue = new DateValue();
                DateValue2 answer2 = (DateValue2)answer;
                if( answer2.getPrecision() != null && answer2.getPrecision().getDigits() != 0 )
                {
                    dateValue.MaxLength = answer2.getPrecision().getDigits();
                }
                return dateValue;

            case Time:

                return new TimeValue();

            case Image:

                return new ImageValue();

            case VectorOption:
            case Enumeration:

                return new EnumerationValue();

            case Sign:

                return new SignValue();

            case Sort:

                return new SortValue();

            case Set:

                return new SetValue();
        }

        // Logs the answer at info level before returning null, so callers must handle a null
        // result.
        Log.i("ValueFactory",String.valueOf(answer));
        return null;
    }

    public static DataValue CreateValue( Answer answer, String value )
    {
        // Unlike the one-argument overload, this one rejects a null answer with
        // IllegalAccessError.
        if( answer == null )
        {
            throw new IllegalAccessError( "valuetype" );
        }

        DataValue currentAnswer = null;

        switch( answer.getType() )
        {
            case String:
                currentAnswer = new StringValue( value );
                break;
            case Set:
            {
                // Set and Sort both parse through SetValue2.parseValues, so a Sort answer is read
                // as a SetValue2 as well.
                SetValue2 answer2;
                if( answer instanceof SetValue2 ) { answer2 = (SetValue2)answer; } else { answer2 = null; }
                currentAnswer = new SetValue( answer2.parseValues( value ) );
                break;
            }
            case Sort:
            {
                SetValue2 answer2;
                if( answer instanceof SetValue2 ) { answer2 = (SetValue2)answer; } else { answer2 = null; }
                currentAnswer = new SortValue( answer2.parseValues( value ) );
                break;
            }
            // Image and Sign, like Attention and Sync below, leave currentAnswer null.
            case Image:
                break;
            case Sign:
                break;
            case Enumeration:
            {
                EnumerationValue2 answer2;
                if( answer instanceof EnumerationValue2 ) { answer2 = (EnumerationValue2)answer; } else { answer2 = null; }
                currentAnswer = new EnumerationValue( answer2.parse( value ) );
                break;
            }
            // VectorOption text is read with Integer.parseInt as a plain decimal number, without
            // the answer definition, so non-numeric text throws NumberFormatException.
            case VectorOption:
            {
                // The code is parsed as in the Enumeration case.
                currentAnswer = new EnumerationValue( Integer.parseInt( value ) );
                break;
            }
            // Real and VectorNum share RealValue2.parseValue and both produce a RealValue.
            case Real:
            case VectorNum:
            {
                RealValue2 answer2;
                if( answer instanceof RealValue2 ) { answer2 = (RealValue2)answer; } else { answer2 = null; }
                currentAnswer = new RealValue( answer2.parseValue( value ) );
                break;
            }
            case Date:
            {
                DateValue2 answer2;
                if( answer instanceof DateValue2 ) { answer2 = (DateValue2)answer; } else { answer2 = null; }
                currentAnswer = new DateValue( answer2.parse( value ) );
                break;
            }
            case Time:
            {
                TimeValue2 answer2;
                if( answer instanceof TimeValue2 ) { answer2 = (TimeValue2)answer; } else { answer2 = null; }
                currentAnswer = new TimeValue( answer2.parse( value ) );
                break;
            }
            case Integer:
            {
                IntegerValue2 answer2;
                if( answer instanceof IntegerValue2 ) { answer2 = (IntegerValue2)answer; } else { answer2 = null; }
                currentAnswer = new IntegerValue( answer2.parseValue( value ) );
                break;
            }
            case Attention:
                break;
            case Boolean:
            {
                BooleanValue2 answer2;
                if( answer instanceof BooleanValue2 ) { answer2 = (BooleanValue2)answer; } else { answer2 = null; }
                currentAnswer = new BooleanValue( answer2.parse( value ) );
                break;
            }
            case Sync:
                break;
            default:
                break;
        }

        return currentAnswer;
    }
}
