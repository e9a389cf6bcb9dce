/*
 * A VectorOption answer holding a list of ChoiceOption entries plus text and unit strings.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class OptionVectorValue extends ScalarAnswer {
	
    private ValueType type = ValueType.VectorOption;
    
    /**
     * Each option is deep-copied, children included, so the copy's list is independent; a null
     * list stays null.
     */
    public Answer copy() {
		
    	OptionVectorValue optionVectorValue = new OptionVectorValue();
		if (this.getOptions() != null) {
			List list = new ArrayList();
			for (var it = this.getOptions().iterator();it.hasNext();) {
				// Every list element must be a ChoiceOption or the cast throws ClassCastException.
				ChoiceOption choiceOption = (ChoiceOption)it.next();
				list.add(choiceOption.copy());
			}
			optionVectorValue.setOptions(list);
		}
		else {
			optionVectorValue.setOptions(null);
		}
		optionVectorValue.setText(this.getText());
		optionVectorValue.setUnit(this.getUnit());
		return optionVectorValue;
	}	
    
	@Override
	public ValueType getType() {
		return this.type;
	}	
	
	public List getOptions() {
		return options;
	}

	public void setOptions(List options) {
		this.options = options;
	}

	/**
	 * Starts as an empty list rather than null.
	 */
	private List options = new ArrayList();
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	private String text;
	
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	private String unit;

	
}
