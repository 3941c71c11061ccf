import net.sylerix.mdml.Factory;
import net.sylerix.mdml.Monitor;
import net.sylerix.mdml.Product;

/**
 * Loads the factory file named on the command line, prints what it holds, and prints it again
 * with its old layouts rewritten by Factory.restructureFactory.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Factory factory = new Factory(new java.io.File(args[0]));
		System.out.println("Factory: " + factory);

		Monitor[] monitors = factory.getMonitors();
		for (int i = 0; i < monitors.length; i++)
			System.out.println("Monitor: " + monitors[i]);

		Product[] products = factory.getProducts();
		for (int i = 0; i < products.length; i++)
			System.out.println("Product: container ." + products[i].getContainer().getExtension()
					+ ", " + products[i].getProtocols().length + " protocol(s)");

		System.out.println("Current version: " + factory.isCurrentVersion());
		System.out.println("Restructured:");
		System.out.println(Factory.restructureFactory(factory).serialize());
	}
}
