package pelbetor.ri.time;

/**
 * A stopwatch whose splits give the time since the previous split, or since the start.
 */
public class ElapsedTime {
	private long last;

	public ElapsedTime(boolean start) {
		if (start) last = System.currentTimeMillis();
	}

	public String getSplit() {
		long now = System.currentTimeMillis();
		String split = (now - last) + " ms";
		last = now;
		return split;
	}

	public String getSplit(String label) {
		return label + ": " + getSplit();
	}
}
