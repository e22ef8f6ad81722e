/*
 * Offers a fixed list of model classes in a checkbox table, so the user picks which classes go
 * into a published schema. createControl builds the table and two buttons, then setupData fills
 * the table from a lazily built item list. It restores the checks saved in the wizard's publish
 * session, or checks every row when the session holds none. Each user check click and each button
 * press updates page completion and resets the wizard's feature page. The page counts as complete
 * only while at least one row is checked, and getCheckedClasses and getAllChecked read the current
 * checks back for the wizard.
 */
package com.ibm.pdp.pac.publishing.wizard.page;

import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.page.PTWizardPage;
import com.ibm.pdp.maf.rpp.kernel.MetaDataAggregate;
import com.ibm.pdp.maf.rpp.kernel.MetaEntity;
import com.ibm.pdp.maf.rpp.kernel.MetaEntityType;
import com.ibm.pdp.maf.rpp.kernel.UserEntity;
import com.ibm.pdp.maf.rpp.pac.blockbase.CodasylBlockBase;
import com.ibm.pdp.maf.rpp.pac.blockbase.HierarchicalBlockBase;
import com.ibm.pdp.maf.rpp.pac.blockbase.RelationalBlockBase;
import com.ibm.pdp.maf.rpp.pac.blockbase.SocrateBlockBase;
import com.ibm.pdp.maf.rpp.pac.copybook.Copybook;
import com.ibm.pdp.maf.rpp.pac.dataelement.DataElement;
import com.ibm.pdp.maf.rpp.pac.datastructure.DataStructure;
import com.ibm.pdp.maf.rpp.pac.dialog.Dialog;
import com.ibm.pdp.maf.rpp.pac.dialog.Screen;
import com.ibm.pdp.maf.rpp.pac.dialogserver.DialogServer;
import com.ibm.pdp.maf.rpp.pac.dialogserver.Server;
import com.ibm.pdp.maf.rpp.pac.errorlabel.ErrorLabel;
import com.ibm.pdp.maf.rpp.pac.inputaid.InputAid;
import com.ibm.pdp.maf.rpp.pac.library.Library;
import com.ibm.pdp.maf.rpp.pac.macro.Macro;
import com.ibm.pdp.maf.rpp.pac.program.Program;
import com.ibm.pdp.maf.rpp.pac.report.Report;
import com.ibm.pdp.maf.rpp.pac.segment.LogicalView;
import com.ibm.pdp.maf.rpp.pac.segment.MonoStructureSegment;
import com.ibm.pdp.maf.rpp.pac.segment.StandardSegment;
import com.ibm.pdp.maf.rpp.pac.segment.Table;
import com.ibm.pdp.maf.rpp.pac.text.Text;
import com.ibm.pdp.maf.rpp.pac.volume.Volume;
import com.ibm.pdp.pac.publishing.provider.PacSchemaLabelProvider;
import com.ibm.pdp.pac.publishing.tool.PacSchemaItem;
import com.ibm.pdp.pac.publishing.tool.PacSchemaViewerSorter;
import com.ibm.pdp.pac.publishing.wizard.PacPublishWizardLabel;
import com.ibm.pdp.pac.publishing.wizard.PacSchemaWizard;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class PacSchemaClassWizardPage extends PTWizardPage {

	private CheckboxTableViewer _cbtblViewer; 
	private Button _pbAll;								// button to set all elements selected
	private Button _pbNone;								// button to set no element selected


	/**
	 * One table row is made per entry, and the sorter, not this order, sets the displayed order;
	 * getAllChecked compares this array's length (27) with the number of checked rows.
	 */
	private static Class<?>[] _radicalClasses = 
		{MetaDataAggregate.class, MetaEntity.class, MetaEntityType.class, UserEntity.class,
		 CodasylBlockBase.class, HierarchicalBlockBase.class, RelationalBlockBase.class, SocrateBlockBase.class,
		 Copybook.class, DataElement.class, DataStructure.class, 
		 Dialog.class, Screen.class, DialogServer.class, Server.class,
		 ErrorLabel.class, 
		 InputAid.class, Library.class, Macro.class, Program.class, Report.class,
		 LogicalView.class, MonoStructureSegment.class, StandardSegment.class, Table.class,
		 Text.class, Volume.class
		};
	
	/**
	 * Built once, on the first call to getSchemaItems, then reused, so setupData checks the very
	 * instances it gave the viewer as input.
	 */
	private List<PacSchemaItem> _schemaItems = null;

	
	public PacSchemaClassWizardPage(String pageName) {
		super(pageName);
		setTitle(PacPublishWizardLabel.getString(PacPublishWizardLabel._SCHEMA_CLASS_PAGE_TITLE));
		setDescription(PacPublishWizardLabel.getString(PacPublishWizardLabel._SCHEMA_CLASS_PAGE_DESC));
	}
	
	/**
	 * Get context help ID
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.publish_advanced_class";
	}
	
	/**
	 * Create the page controls
	 */
	@Override
	public void createControl(Composite parent) {

		// Create the main group
		String groupLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._SCHEMA_CLASSES);
		// The group has two columns: the checkbox table goes in the first and the button pane in
		// the second.
		Group composite = PTWidgetTool.createGroup(parent, 2, groupLabel);
		setHelp(composite);
		// Create the checkbox table of classes
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 200;
		gridData.heightHint = 800;
		composite.setLayoutData(gridData);
		// SWT.CHECK puts a checkbox on each row; SWT.SINGLE only limits row highlighting to one
		// row and does not limit how many rows can be checked.
		_cbtblViewer = new CheckboxTableViewer(new org.eclipse.swt.widgets.Table(composite, SWT.CHECK
				| SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE));
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 400;
		_cbtblViewer.getControl().setLayoutData(gridData);
		_cbtblViewer.setContentProvider(new ArrayContentProvider());
		_cbtblViewer.setLabelProvider(new PacSchemaLabelProvider());
		_cbtblViewer.setSorter(new PacSchemaViewerSorter());
		_cbtblViewer.addCheckStateListener(new ICheckStateListener() {
						
			public void checkStateChanged(CheckStateChangedEvent event) {
				// The anonymous listener has no isPageComplete of its own, so this call reaches
				// the page's method, which counts the checked rows.
				PacSchemaClassWizardPage.this.setPageComplete(isPageComplete());

				// reset the list of checked properties
				PacSchemaWizard schemaWizard = (PacSchemaWizard) getWizard();
				// Runs on every user check change, so the feature page is reset even when a class
				// is unchecked and then checked again.
				schemaWizard._schemaFeaturePage.reset();
			}
		});
		
		// Aligned to the top so the two buttons stay beside the start of the table rather than
		// centred on its height.
		Composite buttonPane = PTWidgetTool.createComposite(composite, 1, false);
		buttonPane.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		// Create the 'Select all' button
		String pbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._ALL_SELECTED);
		_pbAll = PTWidgetTool.createPushButton(buttonPane, pbLabel, true);
		addSelectionListener(_pbAll);
		
		// Create the 'Deselect all' button
		pbLabel = PacPublishWizardLabel.getString(PacPublishWizardLabel._NONE_SELECTED);
		_pbNone = PTWidgetTool.createPushButton(buttonPane, pbLabel, true);
		addSelectionListener(_pbNone);
		
		setErrorMessage(null);
		setMessage(null);
		// setupData must follow the viewer setup, because it sets input and checks on it; it also
		// calls getWizard, so the page must already belong to a PacSchemaWizard when its controls
		// are created.
		setupData();
		setControl(composite);
	}
	
	/**
	 * Handle the 'Select all' and 'Deselect all' buttons
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbAll) {
			_cbtblViewer.setAllChecked(true);
			// The list always has 27 items, so checking all rows always leaves the page complete.
			setPageComplete(true);
			
			// reset the list of checked properties
			PacSchemaWizard schemaWizard = (PacSchemaWizard) getWizard();
			schemaWizard._schemaFeaturePage.reset();
			
		} else if (e.widget == _pbNone) {
			_cbtblViewer.setAllChecked(false);
			// No row is left checked, which matches isPageComplete returning false.
			setPageComplete(false);
			
			// reset the list of checked properties
			PacSchemaWizard schemaWizard = (PacSchemaWizard) getWizard();
			schemaWizard._schemaFeaturePage.reset();
		}
	}

	/**
	 * Get the list of schema items (one by radical class)
	 * 
	 * @return the list of schema items
	 */
	private List<PacSchemaItem> getSchemaItems() {
		
		// Lazy creation: on a later call the same list is returned, not a new one.
		if (_schemaItems == null) {
			_schemaItems = new ArrayList<>();
			for (Class<?> clazz : _radicalClasses) {
				_schemaItems.add(new PacSchemaItem(clazz));
			}
		}
		return _schemaItems;
	}
	
	/**
	 *  All mandatory data on the page has been filled ?
	 */
	public boolean isPageComplete() {
		// Counts the checked rows in the viewer, so the page is complete with one row checked and
		// incomplete with none.
		if (_cbtblViewer.getCheckedElements().length > 0) 
			return true;
		return false;
	}
	
	/**
	 *  Can we flip to the next page
	 */
	public boolean canFlipToNextPage() {
		// Next is enabled from the live check count rather than from the flag last passed to
		// setPageComplete.
		return isPageComplete();
	}

	/**
	 * Setup initial data into the page
	 * 
	 */
	private void setupData() {
		// Initialize table data
		_cbtblViewer.setInput(getSchemaItems());
		
		// Saved entries are compared with each item's getName; names that match no item are
		// ignored, and an empty set, as on a first run, leads to all rows being checked.
		Set<String> checkedClasses = ((PacSchemaWizard) getWizard()).getPublishedSession().getCheckedClasses();
		if (checkedClasses.size() > 0) {


			for (PacSchemaItem schemaItem : getSchemaItems()) {
				if (checkedClasses.contains(schemaItem.getName())) {
					_cbtblViewer.setChecked(schemaItem, true);
				}
			}

		} else {
			_cbtblViewer.setAllChecked(true);
		}
	}
	
	/**
	 * Get the classes of checked elements
	 * 
	 * @return the array of classes of checked elements
	 */
	public Class<?>[] getCheckedClasses() {
		
		Object[] checkedObjects = _cbtblViewer.getCheckedElements();
		// One slot per checked row, so the array is empty when nothing is checked; the cast holds
		// because the viewer's input holds only PacSchemaItem objects.
		Class<?>[] checkedClasses = new Class[checkedObjects.length];
		for (int i = 0; i < checkedObjects.length; i++) {
			checkedClasses[i] = ((PacSchemaItem) checkedObjects[i]).getClazz();
		}
		return checkedClasses;
	}
	
	/**
	 * Are all the radical classes checked 
	 * 
	 * @return true if all checked
	 */
	public boolean getAllChecked() {
		// True only when all 27 rows are checked; for example, 26 checked rows give false.
		if (_cbtblViewer.getCheckedElements().length == _radicalClasses.length) return true;
		return false;

	}
}
