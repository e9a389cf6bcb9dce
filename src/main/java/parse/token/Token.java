/*
 * Holds one span of text: its string, its start index and length, and a StringBuffer reference.
 * The label and flag stay null and false until their setters run after construction.
 */
package parse.token;

public class Token {

	private String text;
	private String label;// 标签名字
	private int length;// 区间字符长度
	private int index;// 区间起点索引
	private boolean flag;
	/**
	 * Stored by reference: getBuffer returns this same object, so any edit made through it is seen
	 * by every holder.
	 */
	private StringBuffer buffer;

	public Token(String text, int index, int length, StringBuffer buffer) {
		super();
		this.text = text;
		this.length = length;
		this.index = index;
		this.buffer = buffer;
	}

	public String getText() {
		return text;
	}

	public int getIndex() {
		return index;
	}

	public String getLabel() {
		return label;
	}

	public int getLength() {
		return length;
	}

	public StringBuffer getBuffer() {
		return buffer;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
