package com.ibm.pdp.explorer.view.service;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for the IDE's widget factory: SWT controls laid out in grid layouts.
 */
public class PTWidgetTool {

	public static Group createGroup(Composite parent, int columns, String label) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(label);
		group.setLayout(new GridLayout(columns, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		return group;
	}

	public static Composite createComposite(Composite parent, int columns, boolean equalWidth) {
		return createComposite(parent, columns, 1, equalWidth);
	}

	public static Composite createComposite(Composite parent, int columns, int span, boolean equalWidth) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(columns, equalWidth);
		layout.marginWidth = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, span, 1));
		return composite;
	}

	public static Button createPushButton(Composite parent, String label, boolean enabled) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setEnabled(enabled);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		return button;
	}

	public static Button createCheckButton(Composite parent, String label) {
		return createCheckBox(parent, label);
	}

	public static Button createCheckBox(Composite parent, String label) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(label);
		return button;
	}

	public static Button createRadioButton(Composite parent, String label, boolean selected) {
		return createRadioButton(parent, label, selected, 1);
	}

	public static Button createRadioButton(Composite parent, String label, boolean selected, int span) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(label);
		button.setSelection(selected);
		button.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, span, 1));
		return button;
	}

	public static Combo createCombo(Composite parent) {
		return new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
	}

	public static Text createTextField(Composite parent, boolean readOnly, boolean multiLine) {
		return createTextField(parent, readOnly, multiLine, 1);
	}

	public static Text createTextField(Composite parent, boolean readOnly, boolean multiLine, int span) {
		Text text = new Text(parent, SWT.BORDER | (readOnly ? SWT.READ_ONLY : 0) | (multiLine ? SWT.MULTI | SWT.V_SCROLL : SWT.SINGLE));
		text.setLayoutData(new GridData(SWT.FILL, multiLine ? SWT.FILL : SWT.CENTER, true, multiLine, span, 1));
		return text;
	}

	public static TreeViewer createTreeViewer(Composite parent, boolean single) {
		return new TreeViewer(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | (single ? SWT.SINGLE : SWT.MULTI));
	}

	public static Label createLabel(Composite parent, String label) {
		Label widget = new Label(parent, SWT.NONE);
		widget.setText(label);
		return widget;
	}
}
