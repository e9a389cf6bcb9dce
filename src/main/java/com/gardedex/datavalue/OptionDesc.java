/*
 * A plain mutable pair of an option code and its display text, with a copy method that produces an
 * independent pair.
 */
package com.gardedex.datavalue;

public class OptionDesc {

    public OptionDesc() {
    }

    public int Code;

    public String Text;


    public OptionDesc DeepClone() {
        return new OptionDesc(this.Code, this.Text);
    }

    public OptionDesc(int code, String text) {
        this.Code = code;
        this.Text = text;
    }
}
