package com.ibm.pdp.explorer.launcher;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;

/**
 * Stand-in for the IDE's launcher: starts Equinox once per JVM, every class coming from the
 * application class loader (boot delegation). The class-path jars become bundles (plain jars are
 * wrapped as manifest-only folders), the part folders 001_pdp, 002_util and stubs are directory
 * bundles, and every resolved bundle is started, providers first.
 * System properties: pdp.home (the checkout, default "."), pdp.work (work area, default
 * target/work), pdp.clean=true (wipe the work area, workspace included, at start).
 */
public final class PTPlatform {

	static final Map<String, Bundle> BY_LOCATION = new ConcurrentHashMap<String, Bundle>();
	static final Map<String, Bundle> BY_PACKAGE = new ConcurrentHashMap<String, Bundle>();

	private static final String[] PARTS = { "stubs", "002_util", "001_pdp" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/** Bundle names that other bundles require of plain jars (jxpath's own manifest does not resolve here). */
	private static final Map<String, String> WRAP_NAMES = Map.of("batik-css", "org.apache.batik.css", //$NON-NLS-1$ //$NON-NLS-2$
			"batik-util", "org.apache.batik.util", "batik-i18n", "org.apache.batik.i18n", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"batik-constants", "org.apache.batik.constants", "xml-apis-ext", "org.w3c.css.sac", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"commons-jxpath", "org.apache.commons.jxpath"); //$NON-NLS-1$ //$NON-NLS-2$

	private static BundleContext _context;

	private PTPlatform() {
	}

	public static synchronized BundleContext start() {
		if (_context == null) {
			try {
				_context = doStart();
			} catch (Exception e) {
				throw new IllegalStateException("platform start failed", e); //$NON-NLS-1$
			}
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					EclipseStarter.shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}));
		}
		return _context;
	}

	private static BundleContext doStart() throws Exception {
		Path home = Paths.get(System.getProperty("pdp.home", ".")).toAbsolutePath().normalize(); //$NON-NLS-1$ //$NON-NLS-2$
		Path work = Paths.get(System.getProperty("pdp.work", "target/work")).toAbsolutePath(); //$NON-NLS-1$ //$NON-NLS-2$
		if (Boolean.getBoolean("pdp.clean")) //$NON-NLS-1$
			deleteTree(work);
		Files.createDirectories(work);
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("org.osgi.framework.bootdelegation", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		p.put("osgi.parentClassloader", "app"); //$NON-NLS-1$ //$NON-NLS-2$
		p.put("osgi.install.area", work.resolve("install").toUri().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		p.put("osgi.configuration.area", work.resolve("configuration").toUri().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		p.put("osgi.instance.area", work.resolve("workspace").toUri().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		p.put("osgi.user.area", work.resolve("user").toUri().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		p.put("osgi.clean", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		p.put("osgi.noShutdown", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		p.put("eclipse.ignoreApp", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		p.put("osgi.checkConfiguration", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		EclipseStarter.setInitialProperties(p);
		BundleContext ctx = EclipseStarter.startup(new String[] { "-consoleLog" }, null); //$NON-NLS-1$

		List<Bundle> installed = new ArrayList<Bundle>();
		for (File f : classPath()) {
			if (!f.isFile() || !f.getName().endsWith(".jar") || testInfra(f)) //$NON-NLS-1$
				continue;
			String bsn = f.getName().startsWith("commons-jxpath") ? null : bsn(f); //$NON-NLS-1$
			if ("org.eclipse.osgi".equals(bsn)) //$NON-NLS-1$
				continue;
			File loc = bsn != null ? f : wrap(f, work.resolve("wrapped")); //$NON-NLS-1$
			Bundle b = ctx.installBundle("reference:" + loc.toURI()); //$NON-NLS-1$
			installed.add(b);
			BY_LOCATION.put(f.toURI().toString(), b);
		}
		for (String part : PARTS) {
			Bundle b = ctx.installBundle("reference:" + home.resolve(part).toUri()); //$NON-NLS-1$
			installed.add(b);
			for (String pkg : packagesOf(b))
				BY_PACKAGE.put(pkg, b);
		}
		Set<Bundle> seen = new LinkedHashSet<Bundle>();
		List<Bundle> order = new ArrayList<Bundle>();
		ctx.getBundle(0).adapt(org.osgi.framework.wiring.FrameworkWiring.class).resolveBundles(null);
		for (Bundle b : installed)
			dependencyOrder(b, seen, order);
		// the workspace schedules jobs as it opens: none may run before it is open
		Job.getJobManager().suspend();
		for (Bundle b : order) {
			// Lazy activation never fires here (no class is loaded by a bundle loader): start eagerly
			if (b.getHeaders("").get(Constants.FRAGMENT_HOST) == null) //$NON-NLS-1$
				try {
					b.start(Bundle.START_TRANSIENT);
				} catch (org.osgi.framework.BundleException e) {
					System.err.println("[platform] " + b.getSymbolicName() + " not started: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
		}
		Job.getJobManager().resume();
		return ctx;
	}

	private static void dependencyOrder(Bundle b, Set<Bundle> seen, List<Bundle> order) {
		if (!seen.add(b))
			return;
		BundleWiring w = b.adapt(BundleWiring.class);
		if (w != null) {
			for (BundleWire wire : w.getRequiredWires(null)) {
				Bundle provider = wire.getProviderWiring().getBundle();
				if (provider.getBundleId() != 0)
					dependencyOrder(provider, seen, order);
			}
		}
		order.add(b);
	}

	private static boolean testInfra(File jar) {
		String p = jar.toURI().getPath();
		return p.contains("/org/junit/") || p.contains("/org/opentest4j/") || p.contains("/org/apiguardian/") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				|| p.contains("surefire"); //$NON-NLS-1$
	}

	/** Export-Package and the activator's package of a directory bundle. */
	private static Set<String> packagesOf(Bundle b) {
		Set<String> pk = new TreeSet<String>();
		String exp = b.getHeaders("").get(Constants.EXPORT_PACKAGE); //$NON-NLS-1$
		if (exp != null)
			for (String clause : exp.split(",")) //$NON-NLS-1$
				pk.add(clause.split(";")[0].trim()); //$NON-NLS-1$
		String act = b.getHeaders("").get(Constants.BUNDLE_ACTIVATOR); //$NON-NLS-1$
		if (act != null)
			pk.add(act.trim().substring(0, act.trim().lastIndexOf('.')));
		return pk;
	}

	/** The real class path: surefire passes it in surefire.test.class.path. */
	private static List<File> classPath() {
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")); //$NON-NLS-1$ //$NON-NLS-2$
		List<File> out = new ArrayList<File>();
		for (String e : cp.split(File.pathSeparator))
			out.add(new File(e));
		return out;
	}

	private static String bsn(File jar) throws IOException {
		try (JarFile j = new JarFile(jar)) {
			Manifest m = j.getManifest();
			String v = m == null ? null : m.getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
			return v == null ? null : v.split(";")[0].trim(); //$NON-NLS-1$
		}
	}

	/** Plain jar: a manifest-only folder bundle exporting its packages, so that bundles resolve. */
	private static File wrap(File jar, Path dir) throws IOException {
		String name = jar.getName().replaceAll("\\.jar$", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String artifact = name.replaceAll("-\\d.*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String[] parts = name.substring(Math.min(name.length(), artifact.length() + 1)).split("[.\\-]"); //$NON-NLS-1$
		int[] n = new int[3];
		for (int i = 0; i < 3 && i < parts.length && parts[i].matches("\\d+"); i++) //$NON-NLS-1$
			n[i] = Integer.parseInt(parts[i]);
		String version = n[0] + "." + n[1] + "." + n[2]; //$NON-NLS-1$ //$NON-NLS-2$
		TreeSet<String> pkgs = new TreeSet<String>();
		try (JarFile j = new JarFile(jar)) {
			for (Enumeration<JarEntry> e = j.entries(); e.hasMoreElements();) {
				String entry = e.nextElement().getName();
				if (entry.endsWith(".class") && entry.contains("/") && !entry.startsWith("META-INF/")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					pkgs.add(entry.substring(0, entry.lastIndexOf('/')).replace('/', '.'));
			}
		}
		Path b = dir.resolve(name);
		Files.createDirectories(b.resolve("META-INF")); //$NON-NLS-1$
		Manifest m = new Manifest();
		Attributes a = m.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
		a.putValue("Bundle-ManifestVersion", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		a.putValue("Bundle-SymbolicName", WRAP_NAMES.getOrDefault(artifact, artifact)); //$NON-NLS-1$
		a.putValue("Bundle-Version", version); //$NON-NLS-1$
		StringBuilder sb = new StringBuilder();
		for (String pk : pkgs)
			sb.append(sb.length() == 0 ? "" : ",").append(pk).append(";version=\"").append(version).append('"'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (sb.length() > 0)
			a.putValue("Export-Package", sb.toString()); //$NON-NLS-1$
		try (OutputStream out = Files.newOutputStream(b.resolve("META-INF/MANIFEST.MF"))) { //$NON-NLS-1$
			m.write(out);
		}
		return b.toFile();
	}

	private static void deleteTree(Path p) throws IOException {
		if (!Files.exists(p))
			return;
		try (Stream<Path> s = Files.walk(p)) {
			for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator)
				Files.delete(x);
		}
	}
}
