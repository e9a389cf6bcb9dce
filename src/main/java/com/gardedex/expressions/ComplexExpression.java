/*
 * Holds a RecordSet tree as a Complex-typed expression. On construction it walks the tree,
 * evaluates the detail expression of each entry that has one against the given question and init
 * info, and writes the result text into that entry's value, so the stored set is changed in place.
 * The expression converts to a StringValue holding the set as JSON produced by Gson.
 */
package com.gardedex.expressions;

import app.model.RecordSet;
import app.model.ResponseEntry;
import com.google.gson.Gson;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.datavalue.IDataValue;
import com.gardedex.datavalue.StringValue;
import questionnaire.engine.ExpressionHelper;

import java.util.List;

public class ComplexExpression extends BaseExpression
{
    public ComplexExpression( RecordSet storedValue, com.gardedex.service.Question question, QuestionnaireInitInfo info )
    {
        super( storedValue );
        resolveReferences( (RecordSet)getStoredValue(), question, info );
    }

    // Evaluates each entry's expression recursively and stores the result text in the entry
    private void resolveReferences( RecordSet records, com.gardedex.service.Question question, QuestionnaireInitInfo info )
    {
        if( records == null )
        {
            return;
        }

        for( ResponseEntry entry : (List<ResponseEntry>) records.entries )
        {
            // Children are resolved before the entry's own detail, depth first.
            if( entry.children != null )
            {
                resolveReferences( entry.children, question, info );
            }

            if (entry.detail!= null)
            {
                TypedExpression expr = ExpressionHelper.EvaluateExpression( entry.detail, question, info );
                if( expr != null )
                {
                    // A null evaluation result leaves the entry unchanged, and a null getValue2
                    // stores the empty string.
                    entry.value = expr.getValue2() == null ? "" : expr.getValue2().toString();
                }
            }

        }
    }

    @Override
    public DataType getDataType()
    {
        return DataType.Complex;
    }

    @Override
    public IDataValue toDataValue()
    {
        Gson gson = new Gson();
        return new StringValue(gson.toJson((RecordSet)getStoredValue()));
    }

    @Override
    public boolean equalsValue(TypedExpression other)
    {
        return ((RecordSet)getStoredValue()).equals(ExpressionConverter.toComplex(other));
    }
}
