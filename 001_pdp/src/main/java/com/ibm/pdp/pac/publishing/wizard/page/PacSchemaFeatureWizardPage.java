package com.ibm.pdp.pac.publishing.wizard.page;

import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.page.PTWizardPage;
import com.ibm.pdp.pac.publishing.provider.PacSchemaContentProvider;
import com.ibm.pdp.pac.publishing.provider.PacSchemaLabelProvider;
import com.ibm.pdp.pac.publishing.tool.PacSchemaItem;
import com.ibm.pdp.pac.publishing.tool.PacSchemaViewerSorter;
import com.ibm.pdp.pac.publishing.wizard.PacPublishWizardLabel;
import com.ibm.pdp.pac.publishing.wizard.PacSchemaWizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;

/**
 * Wizard page checking the features to publish for the classes checked on the class page. A
 * feature is checked by the name of its method for the class declaring it, as the serializers
 * read it; checking a class or a composition checks what it holds.
 */
public class PacSchemaFeatureWizardPage extends PTWizardPage {

	private CheckboxTreeViewer _cbtrvViewer;

	/** One schema item by checked class */
	private List<PacSchemaItem> _schemaItems = new ArrayList<PacSchemaItem>();

	/** The checked method names by declaring class name */
	private Map<String, Set<String>> _checkedFeatures = new HashMap<String, Set<String>>();

	public PacSchemaFeatureWizardPage(String pageName) {
		super(pageName);
		setTitle(PacPublishWizardLabel.getString(PacPublishWizardLabel._SCHEMA_CONTENT_PAGE_TITLE));
		setDescription(PacPublishWizardLabel.getString(PacPublishWizardLabel._SCHEMA_CONTENT_PAGE_DESC));
	}

	/**
	 * Get context help ID
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.publish_advanced_content"; //$NON-NLS-1$
	}

	/**
	 * Create the page controls
	 */
	@Override
	public void createControl(Composite parent) {
		Group composite = PTWidgetTool.createGroup(parent, 1, PacPublishWizardLabel.getString(PacPublishWizardLabel._SCHEMA_CONTENT));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setHelp(composite);
		_cbtrvViewer = new CheckboxTreeViewer(new Tree(composite, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE));
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 400;
		_cbtrvViewer.getControl().setLayoutData(gridData);
		_cbtrvViewer.setContentProvider(new PacSchemaContentProvider());
		_cbtrvViewer.setLabelProvider(new PacSchemaLabelProvider());
		_cbtrvViewer.setSorter(new PacSchemaViewerSorter());
		_cbtrvViewer.setCheckStateProvider(new ICheckStateProvider() {

			public boolean isChecked(Object element) {
				int[] counts = countCheckedFeatures((PacSchemaItem) element);
				return counts[1] > 0;
			}

			public boolean isGrayed(Object element) {
				int[] counts = countCheckedFeatures((PacSchemaItem) element);
				return counts[1] > 0 && counts[1] < counts[0];
			}
		});
		_cbtrvViewer.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				setChecked((PacSchemaItem) event.getElement(), event.getChecked());
				// A feature inherited by several classes shows in each of them
				_cbtrvViewer.refresh();
				setPageComplete(isPageComplete());
			}
		});

		// Restore the features checked in the session
		setupData(((PacSchemaWizard) getWizard()).getPublishedSession().getCheckedFeatures());
		setControl(composite);
	}

	/**
	 * Shows the checked classes again with all their features checked
	 */
	public void reset() {
		setupData(Collections.<String, Set<String>> emptyMap());
		// Not the current page: the wizard's buttons follow its completeness
		getContainer().updateButtons();
	}

	/**
	 * Shows the classes checked on the class page, with the given checked features (all when
	 * none)
	 * 
	 * @param checkedFeatures the checked method names by declaring class name
	 */
	private void setupData(Map<String, Set<String>> checkedFeatures) {
		_schemaItems.clear();
		for (Class<?> checkedClass : ((PacSchemaWizard) getWizard())._schemaClassPage.getCheckedClasses()) {
			_schemaItems.add(new PacSchemaItem(checkedClass));
		}
		// Copied so that a cancelled wizard leaves the session as it was
		_checkedFeatures.clear();
		for (Map.Entry<String, Set<String>> entry : checkedFeatures.entrySet()) {
			_checkedFeatures.put(entry.getKey(), new HashSet<String>(entry.getValue()));
		}
		if (_checkedFeatures.isEmpty()) {
			for (PacSchemaItem schemaItem : _schemaItems) {
				setChecked(schemaItem, true);
			}
		}
		_cbtrvViewer.setInput(_schemaItems);
		setPageComplete(isPageComplete());
	}

	/**
	 * Checks or unchecks a feature item and the feature items it holds
	 * 
	 * @param schemaItem the item
	 * @param checked the check state
	 */
	private void setChecked(PacSchemaItem schemaItem, boolean checked) {
		if (schemaItem.getMethod() != null) {
			String className = schemaItem.getMethod().getDeclaringClass().getName();
			if (!_checkedFeatures.containsKey(className)) {
				_checkedFeatures.put(className, new HashSet<String>());
			}
			if (checked) {
				_checkedFeatures.get(className).add(schemaItem.getMethod().getName());
			} else {
				_checkedFeatures.get(className).remove(schemaItem.getMethod().getName());
			}
		}
		for (PacSchemaItem child : schemaItem.getChildren()) {
			setChecked(child, checked);
		}
	}

	/**
	 * Is a feature item checked
	 * 
	 * @param schemaItem the feature item
	 * @return true if its method name is checked for its declaring class
	 */
	private boolean isFeatureChecked(PacSchemaItem schemaItem) {
		Set<String> methodNames = _checkedFeatures.get(schemaItem.getMethod().getDeclaringClass().getName());
		return methodNames != null && methodNames.contains(schemaItem.getMethod().getName());
	}

	/**
	 * Counts the feature items of an item (itself included when a feature) and the checked ones
	 * 
	 * @param schemaItem the item
	 * @return the count of feature items, then the count of checked ones
	 */
	private int[] countCheckedFeatures(PacSchemaItem schemaItem) {
		int[] counts = new int[2];
		if (schemaItem.getMethod() != null) {
			counts[0] = 1;
			counts[1] = isFeatureChecked(schemaItem) ? 1 : 0;
		}
		for (PacSchemaItem child : schemaItem.getChildren()) {
			int[] childCounts = countCheckedFeatures(child);
			counts[0] += childCounts[0];
			counts[1] += childCounts[1];
		}
		return counts;
	}

	/**
	 * Get the checked features of the shown classes
	 * 
	 * @return the set of checked method names by declaring class name
	 */
	public Map<String, Set<String>> getCheckedFeatures() {
		Map<String, Set<String>> checkedFeatures = new HashMap<String, Set<String>>();
		List<PacSchemaItem> schemaItems = new ArrayList<PacSchemaItem>(_schemaItems);
		while (!schemaItems.isEmpty()) {
			PacSchemaItem schemaItem = schemaItems.remove(0);
			if (schemaItem.getMethod() != null && isFeatureChecked(schemaItem)) {
				String className = schemaItem.getMethod().getDeclaringClass().getName();
				if (!checkedFeatures.containsKey(className)) {
					checkedFeatures.put(className, new HashSet<String>());
				}
				checkedFeatures.get(className).add(schemaItem.getMethod().getName());
			}
			schemaItems.addAll(schemaItem.getChildren());
		}
		return checkedFeatures;
	}

	/**
	 * At least one feature is checked ? (an empty set of features would publish them all)
	 */
	@Override
	public boolean isPageComplete() {
		return !getCheckedFeatures().isEmpty();
	}
}
