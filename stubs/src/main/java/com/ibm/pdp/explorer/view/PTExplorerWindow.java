package com.ibm.pdp.explorer.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.ibm.pdp.explorer.launcher.PTPlatform;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTPackage;
import com.ibm.pdp.explorer.model.PTProject;
import com.ibm.pdp.explorer.model.PTSample;
import com.ibm.pdp.explorer.model.service.IPTLocation;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.plugin.IPTGenerate;
import com.ibm.pdp.explorer.plugin.IPTMenuContributor;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.provider.PTElementContentProvider;
import com.ibm.pdp.explorer.view.service.PTViewService;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.pacbase.generate.util.NodeInformations;
import com.ibm.pdp.pacbase.util.OverrideProblem;
import com.ibm.pdp.w3.generate.analyser.pacmodeltow3model.PacbaseGeneration;

/**
 * Stand-in for the IDE's design explorer, and the start of the program: the design locations of
 * the workspace in a tree, with a context menu made of the contributions to the extension points
 * com.ibm.pdp.explorer.menuContributor and com.ibm.pdp.explorer.generate, and of the IDE's own
 * Generate of a program, which runs PacbaseGeneration and shows what it returns.
 */
public class PTExplorerWindow {

	public static final String _VIEW_ID = "com.ibm.pdp.explorer.view.PTExplorerView"; //$NON-NLS-1$

	private final Shell _shell;

	private final TreeViewer _viewer;

	public static void main(String[] args) throws Exception {
		PTPlatform.start();
		Display display = Display.getDefault();
		PTExplorerWindow window = open(display);
		while (!window._shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		// no workspace job may start once the window is closed: those running end before the save
		// (which takes the workspace root), the others would meet a closed workspace
		Job.getJobManager().suspend();
		ResourcesPlugin.getWorkspace().save(true, null);
		InstanceScope.INSTANCE.getNode(PTExplorerPlugin._ID).parent().flush();
		System.exit(0);
	}

	/** Sets the workspace up (sample project, markers) and opens the explorer window. */
	public static PTExplorerWindow open(Display display) throws Exception {
		PTSample.install();
		return new PTExplorerWindow(display);
	}

	private PTExplorerWindow(Display display) {
		_shell = new Shell(display);
		_shell.setText("Design explorer (stand-in IDE)"); //$NON-NLS-1$
		_shell.setLayout(new FillLayout());
		_viewer = new TreeViewer(_shell, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		_viewer.setContentProvider(new PTElementContentProvider(0, true));
		_viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof PTElement)
					return PTDecorator.getInstance().decorateLabel(((PTElement) element).getName(), ((PTElement) element).getDocument(), 16);
				if (element instanceof PTProject)
					return ((PTProject) element).getName();
				if (element instanceof PTPackage)
					return ((PTPackage) element).getName();
				if (element instanceof PTFolder)
					return ((PTFolder) element).getDisplayName();
				return element.toString();
			}

			@Override
			public Image getImage(Object element) {
				String key = element instanceof PTElement ? "element" : element instanceof PTProject ? "project" //$NON-NLS-1$ //$NON-NLS-2$
						: element instanceof PTPackage ? "package" : element instanceof PTFolder ? "folder" : "location"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return PTExplorerPlugin.getDefault().getImage(key);
			}
		});
		_viewer.addSelectionChangedListener(event -> {
			ITreeSelection selection = (ITreeSelection) event.getSelection();
			PTViewService.setSelectedLocation(
					selection.isEmpty() ? null : (IPTLocation) selection.getPaths()[0].getFirstSegment());
		});
		MenuManager menuManager = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(this::fillContextMenu);
		_viewer.getControl().setMenu(menuManager.createContextMenu(_viewer.getControl()));
		refresh();
		_viewer.expandAll();
		_shell.setSize(520, 640);
		_shell.open();
	}

	/** Reads the design locations of the workspace again. */
	public void refresh() {
		TreeSet<String> names = new TreeSet<String>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			PTNature nature = PTNature.getNature(project.getName());
			if (nature != null)
				names.add(nature.getLocation());
		}
		List<PTLocation> locations = new ArrayList<PTLocation>();
		for (String name : names)
			locations.add(PTModelManager.getLocation(name));
		_viewer.setInput(locations);
	}

	/** The context menu of the current selection. */
	public void fillContextMenu(IMenuManager menu) {
		try {
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.pdp.explorer.menuContributor")) //$NON-NLS-1$
				((IPTMenuContributor) e.createExecutableExtension("class")).menuAboutToShow(_VIEW_ID, _viewer, menu); //$NON-NLS-1$
			List<Document> documents = new ArrayList<Document>();
			for (Object selected : _viewer.getStructuredSelection())
				if (selected instanceof PTElement)
					documents.add(((PTElement) selected).getDocument());
			MenuManager generate = new MenuManager("Generate"); //$NON-NLS-1$
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.pdp.explorer.generate")) { //$NON-NLS-1$
				List<Action> actions = ((IPTGenerate) e.createExecutableExtension("class")).getGenerateWizardActions(documents); //$NON-NLS-1$
				if (actions != null)
					for (Action action : actions)
						generate.add(action);
			}
			if (documents.size() == 1 && documents.get(0).getType().equals("pacprogram")) //$NON-NLS-1$
				generate.add(new Action("Program") { //$NON-NLS-1$
					@Override
					public void run() {
						BusyIndicator.showWhile(_shell.getDisplay(), () -> generateProgram(documents.get(0)));
					}
				});
			if (!generate.isEmpty())
				menu.add(generate);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The IDE's generation of a program: runs PacbaseGeneration and shows what it returns. */
	public void generateProgram(Document document) {
		PacProgram program = (PacProgram) PTModelService.resolveResource(document.getProject(), document.getPackage(), document.getName(),
				document.getType());
		StringBuilder sb = new StringBuilder();
		try {
			PacbaseGeneration generation = new PacbaseGeneration(program, document.getProject(), null);
			sb.append(generation.getGeneratedInfo().getText()).append("\n--- References\n"); //$NON-NLS-1$
			for (Map.Entry<String, String> reference : new TreeMap<String, String>(generation.getReferencesResult()).entrySet())
				sb.append(reference.getKey()).append(" = ").append(reference.getValue()).append('\n'); //$NON-NLS-1$
			sb.append("--- Problems\n"); //$NON-NLS-1$
			for (OverrideProblem problem : generation.getGenericProblems())
				sb.append(problem).append('\n');
			sb.append("--- Node tags\n"); //$NON-NLS-1$
			for (NodeInformations tag : generation.getNodeTagsInformations())
				sb.append(tag.getTag()).append(": ").append(tag.getBeginLine()).append('-').append(tag.getEndLine()).append('\n'); //$NON-NLS-1$
		} catch (RuntimeException e) {
			MessageDialog dialog = new MessageDialog(_shell, "Generation of " + document.getName(), null, String.valueOf(e.getMessage()), //$NON-NLS-1$
					MessageDialog.ERROR, 0, "OK"); //$NON-NLS-1$
			dialog.setBlockOnOpen(false);
			dialog.open();
			return;
		}
		Shell result = new Shell(_shell, SWT.SHELL_TRIM);
		result.setText("Generated program " + document.getName()); //$NON-NLS-1$
		result.setLayout(new FillLayout());
		Text text = new Text(result, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setFont(org.eclipse.jface.resource.JFaceResources.getTextFont());
		text.setText(sb.toString());
		result.setSize(760, 560);
		result.open();
	}
}
