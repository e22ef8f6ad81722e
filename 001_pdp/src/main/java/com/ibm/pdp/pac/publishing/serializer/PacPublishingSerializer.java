package com.ibm.pdp.pac.publishing.serializer;

import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern.OutputFormat;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern.OutputStructure;
import com.ibm.pdp.pac.publishing.model.PacPublishingPattern.OutputTarget;
import com.ibm.pdp.pac.publishing.plugin.PacPublishingPlugin;
import com.ibm.pdp.pac.publishing.wizard.PacPublishWizardLabel;
import com.ibm.pdp.util.csv.CsvWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * Writes the documents of a publishing pattern in the pattern's format (XML, HTML form or list,
 * CSV), structure (one file, or a tree of files) and target (workspace or file system)
 * 
 */
public class PacPublishingSerializer implements IPacPublishingTags {

	/** the title tag */
	private static final String _TAG_TITLE = "title"; //$NON-NLS-1$

	/** the style sheet of both HTML layouts */
	private static final String _XSL_FILE = "publishing.xsl"; //$NON-NLS-1$

	/** the CSS copied beside the HTML files */
	private static final String _CSS_FILE = "rpp.css"; //$NON-NLS-1$

	/** the encoding of every output */
	private static final String _ENCODING = "UTF-8"; //$NON-NLS-1$

	/** the publishing criteria */
	private PacPublishingPattern _pattern;

	/** the error statuses */
	private List<IStatus> _statusList;

	/** the progress monitor */
	private IProgressMonitor _monitor;

	/** the number of documents published */
	private int _nbPublished;

	/** the compiled HTML style sheet */
	private Templates _templates;

	/** the content of the CSS */
	private byte[] _css;

	/** the paths of the CSS already written */
	private Set<String> _cssPaths;

	/**
	 * Constructor
	 * 
	 * @param pattern
	 *            the publishing criteria
	 */
	public PacPublishingSerializer(PacPublishingPattern pattern) {
		_pattern = pattern;
	}

	/**
	 * Writes the documents of the pattern, in the pattern's order
	 * 
	 * @param monitor
	 *            the progress monitor
	 * @return the error statuses, empty on success
	 */
	public List<IStatus> serialize(IProgressMonitor monitor) {
		_statusList = new ArrayList<IStatus>();
		_monitor = monitor;
		_nbPublished = 0;
		_cssPaths = new HashSet<String>();
		monitor.beginTask(PacPublishWizardLabel.getString(PacPublishWizardLabel._PUBLISH_INSTANCES), _pattern._metaDocuments.size());
		OutputFormat format = _pattern._outputFormat;
		boolean local = _pattern._outputTarget == OutputTarget._LOCAL;
		String extension = format == OutputFormat._XML ? ".xml" : ".html"; //$NON-NLS-1$ //$NON-NLS-2$
		// HTML list and CSV always write one file
		if (_pattern._outputStructure == OutputStructure._FOLDER && (format == OutputFormat._XML || format == OutputFormat._HTML_FORM)) {
			String folder = local ? _pattern._folderLocalName : _pattern._folderExternalName;
			for (Document metaDocument : _pattern._metaDocuments) {
				int nbErrors = _statusList.size();
				byte[] content = toOutput(Collections.singletonList(metaDocument));
				if (monitor.isCanceled()) {
					break;
				}
				// A document that cannot be loaded gives no file
				if (content != null && _statusList.size() == nbErrors) {
					write(folder, PacAbstractSerializer.getId(metaDocument) + extension, content);
				}
			}
		} else {
			byte[] content = format == OutputFormat._CSV ? toCSV(_pattern._metaDocuments) : toOutput(_pattern._metaDocuments);
			if (content != null && !monitor.isCanceled()) {
				String folder = _pattern._fileLocalFolder;
				String name = _pattern._fileLocalName;
				if (!local) {
					java.nio.file.Path file = Paths.get(_pattern._fileExternalName).toAbsolutePath();
					folder = file.getParent().toString();
					name = file.getFileName().toString();
				}
				write(folder, name, content);
			}
		}
		return _statusList;
	}

	/**
	 * Builds the XML of documents, transformed into HTML for the HTML formats
	 * 
	 * @param metaDocuments
	 *            the documents
	 * @return the content, or null when cancelled or failed
	 */
	private byte[] toOutput(List<Document> metaDocuments) {
		byte[] xml = toXML(metaDocuments);
		if (xml == null || _pattern._outputFormat == OutputFormat._XML) {
			return xml;
		}
		return transform(xml);
	}

	/**
	 * Builds a publishing XML document: title, table of contents, one element per document
	 * 
	 * @param metaDocuments
	 *            the documents
	 * @return the content, or null when cancelled or failed
	 */
	private byte[] toXML(List<Document> metaDocuments) {
		PacXMLSerializer xmlSerializer = new PacXMLSerializer(_pattern._checkedClasses, _pattern._checkedFeatures);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			XMLStreamWriter xmlWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(out, _ENCODING);
			xmlWriter.writeStartDocument(_ENCODING, "1.0"); //$NON-NLS-1$
			xmlWriter.writeStartElement(_RPP_ROOT);
			xmlWriter.writeNamespace(_RPP, _RPP_NS);
			xmlWriter.writeNamespace(_XSI, _XSI_NS);
			xmlWriter.writeStartElement(_RPP_PREFIX + _TAG_TITLE);
			xmlWriter.writeCharacters(_pattern._title);
			xmlWriter.writeEndElement();
			xmlSerializer.serializeTableContents(metaDocuments, xmlWriter);
			for (Document metaDocument : metaDocuments) {
				if (_monitor.isCanceled()) {
					return null;
				}
				IStatus status = xmlSerializer.serialize(metaDocument, xmlWriter);
				worked(status);
			}
			xmlWriter.writeEndElement();
			xmlWriter.writeEndDocument();
			xmlWriter.close();
		} catch (XMLStreamException exception) {
			addError(PacPublishSerializerLabel._SERIALIZE_XML, exception.getMessage(), exception);
			return null;
		}
		return out.toByteArray();
	}

	/**
	 * Builds the CSV of documents: a header row, then one row per document
	 * 
	 * @param metaDocuments
	 *            the documents
	 * @return the content, or null when cancelled
	 */
	private byte[] toCSV(List<Document> metaDocuments) {
		PacCSVSerializer csvSerializer = new PacCSVSerializer(_pattern._checkedClasses, _pattern._checkedFeatures);
		List<Method> columns = csvSerializer.retrieveColumns(metaDocuments);
		StringWriter writer = new StringWriter();
		char separator = PacPublishSerializerLabel.getString(PacPublishSerializerLabel._CSV_SEPARATOR).charAt(0);
		CsvWriter csvWriter = new CsvWriter(writer, separator);
		csvWriter.addCell("Type"); //$NON-NLS-1$
		for (Method column : columns) {
			csvWriter.addCell(column.getName().substring(3));
		}
		csvWriter.endOfRow();
		for (Document metaDocument : metaDocuments) {
			if (_monitor.isCanceled()) {
				return null;
			}
			worked(csvSerializer.serialize(metaDocument, columns, csvWriter));
		}
		return writer.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Transforms a publishing XML document with the form or list style sheet of the plug-in
	 * 
	 * @param xml
	 *            the XML document
	 * @return the HTML, or null when failed
	 */
	private byte[] transform(byte[] xml) {
		boolean list = _pattern._outputFormat == OutputFormat._HTML_LIST;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (_templates == null) {
				PacPublishingPlugin plugin = PacPublishingPlugin.getDefault();
				try (InputStream xsl = list ? plugin.getXSLListInputStream(_XSL_FILE) : plugin.getXSLFormInputStream(_XSL_FILE)) {
					_templates = TransformerFactory.newInstance().newTemplates(new StreamSource(xsl));
				}
			}
			_templates.newTransformer().transform(new StreamSource(new ByteArrayInputStream(xml)), new StreamResult(out));
		} catch (TransformerException | IOException exception) {
			addError(list ? PacPublishSerializerLabel._TRANSFORM_LIST : PacPublishSerializerLabel._TRANSFORM_FILE, exception.getMessage(), exception);
			return null;
		}
		return out.toByteArray();
	}

	/**
	 * Writes a file under a folder of the target, with the CSS beside an HTML file
	 * 
	 * @param folder
	 *            the folder, a workspace path for a local target
	 * @param relativePath
	 *            the path of the file in the folder
	 * @param content
	 *            the content
	 */
	private void write(String folder, String relativePath, byte[] content) {
		writeFile(folder, relativePath, content);
		if (_pattern._outputFormat == OutputFormat._HTML_FORM || _pattern._outputFormat == OutputFormat._HTML_LIST) {
			String cssPath = relativePath.substring(0, relativePath.lastIndexOf('/') + 1) + _CSS_FILE;
			if (_cssPaths.add(cssPath) && getCSS() != null) {
				writeFile(folder, cssPath, _css);
			}
		}
	}

	/**
	 * Writes a file: through the workspace for a local target, else on disk
	 * 
	 * @param folder
	 *            the folder, a workspace path for a local target
	 * @param relativePath
	 *            the path of the file in the folder
	 * @param content
	 *            the content
	 */
	private void writeFile(String folder, String relativePath, byte[] content) {
		try {
			if (_pattern._outputTarget == OutputTarget._LOCAL) {
				IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(folder).append(relativePath));
				createFolders(file.getParent());
				if (file.exists()) {
					file.setContents(new ByteArrayInputStream(content), true, false, null);
				} else {
					file.create(new ByteArrayInputStream(content), true, null);
				}
			} else {
				java.nio.file.Path file = Paths.get(folder, relativePath);
				Files.createDirectories(file.getParent());
				Files.write(file, content);
			}
		} catch (CoreException | IOException exception) {
			addError(PacPublishSerializerLabel._FILE_ACCESS, folder + "/" + relativePath, exception); //$NON-NLS-1$
		}
	}

	/**
	 * Creates the missing folders of a workspace container
	 * 
	 * @param container
	 *            the container
	 * @throws CoreException
	 *             when a folder cannot be created
	 */
	private void createFolders(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	/**
	 * Gets the content of the plug-in's CSS, read once
	 * 
	 * @return the content, or null when it cannot be read
	 */
	private byte[] getCSS() {
		if (_css == null) {
			try (InputStream in = PacPublishingPlugin.getDefault().getCSSInputStream()) {
				_css = in.readAllBytes();
			} catch (IOException exception) {
				addError(PacPublishSerializerLabel._BUFFER_ACCESS, _CSS_FILE, exception);
			}
		}
		return _css;
	}

	/**
	 * Counts a published document
	 * 
	 * @param status
	 *            its error status, or null
	 */
	private void worked(IStatus status) {
		if (status != null) {
			_statusList.add(status);
		}
		_monitor.worked(1);
		String[] count = { Integer.toString(++_nbPublished) };
		_monitor.subTask(PacPublishWizardLabel.getString(PacPublishWizardLabel._NB_PUBLISHED_INSTANCES, count));
	}

	/**
	 * Adds an error status
	 * 
	 * @param label
	 *            the message, with one binding
	 * @param argument
	 *            the binding
	 * @param exception
	 *            the cause
	 */
	private void addError(String label, String argument, Throwable exception) {
		String msg = PacPublishSerializerLabel.getString(label, new Object[] { argument });
		_statusList.add(new Status(IStatus.ERROR, "org.eclipse.ui", msg, exception)); //$NON-NLS-1$
	}

}
