package backstage.script.schedule;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A whole schedule file. process writes it as a public class implementing Schedule, with one
 * ScheduleItem per entry in file order; each item runs its block once for every tick of
 * perform(begin, end) inside its range, with the tick in the int variable tick.
 */
public class ASTAllUnit extends SimpleNode
{
	String name;
	List imports = new ArrayList();
	/** String[] {first tick, last tick, block} */
	List entries = new ArrayList();

	public ASTAllUnit(int id)
	{
		super(id);
	}

	public void process(PrintWriter out)
	{
		for (Iterator i = imports.iterator(); i.hasNext();)
			out.println(i.next());
		out.println();
		out.println("public class " + name + " implements bridara.script.schedule.Schedule {");
		out.println("\tprivate java.util.List items = new java.util.ArrayList();");
		out.println();
		out.println("\tpublic " + name + "() {");
		for (Iterator i = entries.iterator(); i.hasNext();)
		{
			String[] entry = (String[])i.next();
			out.println("\t\titems.add(new bridara.script.schedule.ScheduleItem() {");
			out.println("\t\t\tpublic void perform(int begin, int end) {");
			// The loop is clamped to both ranges. With an entry of 10 to 20, perform(15, 30) runs
			// ticks 15 to 20, and perform(25, 30) runs none.
			out.println("\t\t\t\tfor (int tick = Math.max(begin, " + entry[0]
				+ "); tick <= Math.min(end, " + entry[1] + "); tick++)" + entry[2]);
			out.println("\t\t\t}");
			out.println("\t\t});");
		}
		out.println("\t}");
		out.println();
		out.println("\tpublic java.util.List getScheduleItemList() {");
		out.println("\t\treturn items;");
		out.println("\t}");
		out.println("}");
	}
}
