/*
 * Checks Task's stream form and identity: writeTo puts a type byte of 1 before the fields readFrom
 * reads back, tasks made from a label get different ids, and equals compares ids, not labels.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class TaskTest {
	@Test
	public void readFromAfterTypeByteGivesBackWhatWriteToWrote() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new Task(42, "Backup").writeTo(new DataOutputStream(bytes));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The type byte is read here because readFrom starts after it.
		assertEquals(1, in.readByte());
		Task task = new Task();
		task.readFrom(in);
		assertEquals(42, task.id);
		assertEquals("Backup", task.getLabel());
	}

	@Test
	public void newTasksGetDistinctIdsAndEqualityRestsOnId() {
		assertNotEquals(new Task("a").id, new Task("a").id);
		assertEquals(new Task(5, "x"), new Task(5, "y"));
		assertNotEquals(new Task(5, "x"), new Task(6, "x"));
	}
}
