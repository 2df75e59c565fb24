/*
 * Models an entry with an integer id, a label, done/total progress counters and a child EntryList.
 * Progress shows in the display text, but writeTo and readFrom persist only the id and label.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Task implements Entry {
	public int id;
	private String label;
	private int done, total;
	private EntryList children = new EntryList();

	public Task(int id, String label) {
		this.id = id;
		this.label = new String(label);
		total = 0;
		done = 0;
	}

	public Task() {
	}

	public Task(String label) {
		id = IdSource.next();
		this.label = new String(label);
		total = 0;
		done = 0;
	}

	public final void setProgress(int done, int total) {
		this.done = done;
		this.total = total;
	}

	/**
	 * Adds to both counters instead of replacing them: 2/5 followed by addProgress(1, 3) gives
	 * 3/8.
	 */
	public final void addProgress(int done, int total) {
		this.done += done;
		this.total += total;
	}

	public final synchronized EntryList getChildren() {
		return children;
	}

	// Appends " (done/total)" to the label unless there is no progress or setting 130 is on.
	public final String getDisplayText() {
		if (done == 0 || Settings.isSet(130))
			return label;
		else
			return (new StringBuffer()).append(label).append(" (")
					.append(Integer.toString(done)).append("/").append(
							Integer.toString(total)).append(")").toString();
	}

	public final int getLimit() {
		return -1;
	}

	public final int getKind() {
		return Settings.get(2);
	}

	public final String getLabel() {
		return new String(label);
	}

	public final void setLabel(String label) {
		this.label = new String(label);
	}

	public final boolean equals(Object other) {
		if (!(other instanceof Task))
			return false;
		Task task = (Task) other;
		// Equality rests on the id alone, so tasks with different labels or progress still compare
		// equal.
		return id == task.id;
	}

	public final int getLevel() {
		return 0;
	}

	public final void writeTo(DataOutputStream out) throws IOException {
		// A type byte of 1 comes before the id and label; progress and children are not written.
		out.writeByte(1);
		out.writeInt(id);
		out.writeUTF(label);
	}

	public final void readFrom(DataInputStream in) throws IOException {
		// The type byte from writeTo must already have been read by the caller; done and total
		// keep their current values.
		id = in.readInt();
		label = in.readUTF();
	}
}
