package com.ibm.pdp.pac.volume.serializer;

import com.ibm.pdp.maf.rpp.kernel.RadicalElement;
import com.ibm.pdp.maf.rpp.service.impl.MAFModelManager;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacVolume;
import com.ibm.pdp.mdl.pacbase.PacVolumeLine;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;
import com.ibm.pdp.pac.publishing.serializer.IPacPublishingTags;
import com.ibm.pdp.pac.publishing.serializer.PacPublishSerializerLabel;
import com.ibm.pdp.pac.publishing.serializer.PacXMLSerializer;
import com.ibm.pdp.pac.volume.pattern.PacVolumePattern;
import com.ibm.pdp.pac.volume.wizard.PacVolumeWizardLabel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * The PAC volume serializer: writes the lines of a volume, in line order, into one XML document
 * (in HTML through the volume style sheet when asked), to a workspace file or an external file.
 * 
 */
public class PacVolumeSerializer implements IPacPublishingTags {

	/** the title tag */
	private static final String _TAG_TITLE = "title"; //$NON-NLS-1$

	/** the text line tag */
	private static final String _TAG_LINE = "line"; //$NON-NLS-1$

	/** the style sheet of the HTML output */
	private static final String _XSL_FILE = "publishing.xsl"; //$NON-NLS-1$

	/** the CSS file written beside an HTML output */
	private static final String _CSS_FILE = "rpp.css"; //$NON-NLS-1$

	/** the output criteria */
	private PacVolumePattern _pattern;

	/**
	 * Constructor
	 * 
	 * @param pattern
	 *            the output criteria
	 */
	public PacVolumeSerializer(PacVolumePattern pattern) {
		_pattern = pattern;
	}

	/**
	 * Generate a volume
	 * 
	 * @param volume
	 *            the volume
	 * @param monitor
	 *            the progress monitor
	 * @return the error statuses, empty when all went well
	 */
	public List<IStatus> serialize(PacVolume volume, IProgressMonitor monitor) {
		List<IStatus> statusList = new ArrayList<IStatus>();
		List<PacVolumeLine> lines = volume.getLines();
		boolean html = _pattern._outputFormat == PacVolumePattern.OutputFormat._HTML;
		monitor.beginTask(PacVolumeWizardLabel.getString(PacVolumeWizardLabel._GENERATE_VOLUME), lines.size() + (html ? 2 : 1));
		byte[] content;
		try {
			content = serializeLines(volume, lines, statusList, monitor);
			if (monitor.isCanceled()) {
				return statusList;
			}
			if (html) {
				monitor.subTask(PacVolumeWizardLabel.getString(PacVolumeWizardLabel._XSL_TRANSFORMATION));
				content = transform(content);
				monitor.worked(1);
			}
		} catch (XMLStreamException | TransformerException | IOException e) {
			statusList.add(getErrorStatus(PacPublishSerializerLabel._TRANSFORM_FILE, e.getMessage(), e));
			return statusList;
		}
		write(content, html, statusList);
		monitor.worked(1);
		return statusList;
	}

	/**
	 * Write the XML document of the volume: its title, then its lines in order, a text line as a
	 * line tag and an include line as the publication of the included element
	 */
	private byte[] serializeLines(PacVolume volume, List<PacVolumeLine> lines, List<IStatus> statusList, IProgressMonitor monitor)
			throws XMLStreamException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		XMLStreamWriter xmlWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(buffer, "UTF-8"); //$NON-NLS-1$
		xmlWriter.writeStartDocument("UTF-8", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
		xmlWriter.writeStartElement(_RPP_ROOT);
		xmlWriter.writeNamespace(_RPP, _RPP_NS);
		xmlWriter.writeNamespace(_XSI, _XSI_NS);

		// The entity has no label: it comes from the design file, through the model access element
		RadicalElement volumeElement = getRadicalElement(volume);
		xmlWriter.writeStartElement(_RPP_PREFIX + _TAG_TITLE);
		xmlWriter.writeCharacters(volumeElement != null && volumeElement.getLabel() != null ? volumeElement.getLabel() : volume.getName());
		xmlWriter.writeEndElement();

		monitor.subTask(PacVolumeWizardLabel.getString(PacVolumeWizardLabel._GENERATE_LINES));
		PacXMLSerializer xmlSerializer = new PacXMLSerializer(null, null);
		int count = 0;
		for (PacVolumeLine line : lines) {
			if (monitor.isCanceled()) {
				break;
			}
			if (line.getText() != null) {
				xmlWriter.writeStartElement(_RPP_PREFIX + _TAG_LINE);
				xmlWriter.writeCharacters(line.getText());
				xmlWriter.writeEndElement();
			} else {
				// An include line whose element cannot be loaded is reported, the others go on
				RadicalElement element = line.getEntity() == null ? null : getRadicalElement(line.getEntity());
				if (element == null) {
					statusList.add(getErrorStatus(PacPublishSerializerLabel._LOAD_ARTIFACT, Integer.valueOf(line.getLineNumber()), null));
				} else {
					xmlSerializer.serialize(element, xmlWriter);
				}
			}
			monitor.worked(1);
			Object[] bindings = { Integer.valueOf(++count), Integer.valueOf(lines.size()) };
			monitor.subTask(PacVolumeWizardLabel.getString(PacVolumeWizardLabel._NB_GENERATED_LINES, bindings));
		}

		xmlWriter.writeEndElement();
		xmlWriter.writeEndDocument();
		xmlWriter.flush();
		xmlWriter.close();
		return buffer.toByteArray();
	}

	/**
	 * The model access element of an entity, or null
	 */
	private static RadicalElement getRadicalElement(RadicalEntity entity) {
		return MAFModelManager.getServiceInstance().getRadicalElement(entity.getProject(), entity.getPackage(), "", //$NON-NLS-1$
				entity.getName(), entity.eClass().getName().toLowerCase());
	}

	/**
	 * Transform the XML document into HTML with the volume style sheet
	 */
	private static byte[] transform(byte[] xml) throws TransformerException, IOException {
		ByteArrayOutputStream html = new ByteArrayOutputStream();
		try (InputStream xsl = PacPublishingPlugin.getDefault().getXSLVolumeInputStream(_XSL_FILE)) {
			TransformerFactory.newInstance().newTransformer(new StreamSource(xsl))
					.transform(new StreamSource(new ByteArrayInputStream(xml)), new StreamResult(html));
		}
		return html.toByteArray();
	}

	/**
	 * Write the output file, and for HTML the CSS beside it: in the workspace or on disk
	 */
	private void write(byte[] content, boolean html, List<IStatus> statusList) {
		String fileName = _pattern._fileExternalName;
		try {
			if (_pattern._outputTarget == PacVolumePattern.OutputTarget._LOCAL) {
				IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
				IPath path = new Path(_pattern._fileLocalFolder).append(_pattern._fileLocalName);
				fileName = path.toString();
				writeFile(workspaceRoot.getFile(path), new ByteArrayInputStream(content));
				if (html) {
					try (InputStream css = PacPublishingPlugin.getDefault().getCSSInputStream()) {
						writeFile(workspaceRoot.getFile(path.removeLastSegments(1).append(_CSS_FILE)), css);
					}
				}
			} else {
				java.nio.file.Path path = Paths.get(fileName);
				Files.write(path, content);
				if (html) {
					try (InputStream css = PacPublishingPlugin.getDefault().getCSSInputStream()) {
						Files.copy(css, path.resolveSibling(_CSS_FILE), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		} catch (CoreException | IOException e) {
			statusList.add(getErrorStatus(PacPublishSerializerLabel._FILE_ACCESS, fileName, e));
		}
	}

	/**
	 * Create or replace a workspace file
	 */
	private static void writeFile(IFile file, InputStream contents) throws CoreException {
		if (file.exists()) {
			file.setContents(contents, true, false, null);
		} else {
			file.create(contents, true, null);
		}
	}

	/**
	 * An error status with a message of the publishing serializer bundle
	 */
	private static IStatus getErrorStatus(String key, Object binding, Throwable exception) {
		String msg = PacPublishSerializerLabel.getString(key, new Object[] { binding });
		return new Status(IStatus.ERROR, "org.eclipse.ui", IStatus.OK, msg, exception); //$NON-NLS-1$
	}
}
