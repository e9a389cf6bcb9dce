/*
 * A selectable option that may nest child options in a tree; copy clones the tree recursively, so
 * the copy gets new child lists rather than the source's.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOption{

	/**
	 * Copies position, value, description and selected; label and enabled are not carried over, so
	 * the copy has a null label and enabled false.
	 */
	public ChoiceOption copy() {
		ChoiceOption opt1 = new ChoiceOption();
		opt1.setPosition(this.getPosition());
		opt1.setValue(this.getValue());
		opt1.setDescription(this.getDescription());
		opt1.setSelected(this.isSelected());
		
		if (this.getChildren() != null) {
			List list = new ArrayList();
			// Each child must be a ChoiceOption or the cast throws ClassCastException; a null
			// children list stays null in the copy.
			for (var it = this.getChildren().iterator();it.hasNext();) {
				ChoiceOption opt2 = (ChoiceOption)it.next();
				ChoiceOption opt3 = opt2.copy();
				list.add(opt3);
			}
			opt1.setChildren(list);
		}
		else {
			opt1.setChildren(null);
		}
		return opt1;
	}		
	
	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}

	private List children = new ArrayList();
	
	private int position;

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int newPosition) {
		position = newPosition;
	}

	public String label;

	private String value;

	public final String getValue() {
		return value;
	}

	public final void setValue(String newValue) {
		value = newValue;
	}

	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean value) {
		selected = value;
	}

	private String description;

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String newDescription) {
		description = newDescription;
	}

	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}
}
