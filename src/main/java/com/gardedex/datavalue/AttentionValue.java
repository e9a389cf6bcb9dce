/*
 * A text-display answer value that carries no data: every hook DataValue1 calls returns empty text
 * or false, and Assign from another value is ignored. DeepClone still copies the status, source,
 * remark and validation fields through DataValue1.
 */
package com.gardedex.datavalue;

import app.model.ValueType;

///<summary>
///表示文字表达值
///</summary>
public  class AttentionValue extends DataValue1<String> implements  IAttentionValue
{



        ///<summary>
///初始化 <see cref="AttentionValue类"/> 的新实例,此值表示可空值
///</summary>
         public AttentionValue()
        {
        }



        @Override
        public ValueType getDataType() {
                return ValueType.Attention;
        }

        ///<summary>
///初始化 <see cref="AttentionValue类"/> 的新实例
///</summary>
///<param name="value">值</param>
         public AttentionValue(String value)
        {
                super(value);
        }


        /**
         * Because this returns false, Equals never matches two Attention values that are both in
         * Response status.
         */
        @Override
        protected boolean HasValue(String value)
        {

                return false;

        }

        @Override
        public String GetDefault()
        {

                return "";

        }

        @Override
        public void Assign(ICoreDataValue val)
        {
        }

        @Override
        public String ToText()
        {
                return "";
        }

        /**
         * Assign(String) with ordinary text therefore sets Response status with an empty string as
         * the value.
         */
        @Override
        public String ParseUntypedValue(String str)
        {
                return "";
        }

        @Override
        public IDataValue DeepClone() {
                AttentionValue result=new AttentionValue();
                super.DeepClone(result);
                return result;
        }

        @Override
        public boolean Contain(String str)
        {
                return false;
        }

}
