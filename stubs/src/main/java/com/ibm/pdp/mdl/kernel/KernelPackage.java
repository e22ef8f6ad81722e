package com.ibm.pdp.mdl.kernel;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Stand-in for the IDE's kernel model package: an EMF package whose classifiers keep the ids
 * that the generation code switches on (36 data unit, 44 data element, 45 data aggregate); the
 * other positions hold placeholder classes.
 */
public class KernelPackage extends EPackageImpl {

	public static final KernelPackage eINSTANCE = new KernelPackage();

	private KernelPackage() {
		fill(this, "kernel", 46, 36, "DataUnit", 44, "DataElement", 45, "DataAggregate"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** Names the package and creates count classes, the given ids getting the given names. */
	public static void fill(EPackage ePackage, String name, int count, Object... idsAndNames) {
		ePackage.setName(name);
		ePackage.setNsPrefix(name);
		ePackage.setNsURI("http://www.ibm.com/pdp/stand-in/" + name); //$NON-NLS-1$
		for (int i = 0; i < count; i++) {
			String className = "Classifier" + i; //$NON-NLS-1$
			for (int j = 0; j < idsAndNames.length; j += 2)
				if (idsAndNames[j].equals(i))
					className = (String) idsAndNames[j + 1];
			org.eclipse.emf.ecore.EClass eClass = EcoreFactory.eINSTANCE.createEClass();
			eClass.setName(className);
			ePackage.getEClassifiers().add(eClass);
		}
	}
}
