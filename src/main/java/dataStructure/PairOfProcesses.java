/*
 * An ordered pair of processes that is compared, equated and hashed by the two process IDs in
 * order.
 */
package dataStructure;

public class PairOfProcesses{
	Process process1;
	Process process2;
	
	public PairOfProcesses(Process process1, Process process2) {
		super();
		this.process1 = process1;
		this.process2 = process2;
	}

	public Process getFirstProcess() {
		return process1;
	}

	public Process getSecondProcess() {
		return process2;
	}

	/**
	 * Lexicographic: the first IDs decide and the second IDs break ties, so pairs (1,5) and (2,0)
	 * give -1.
	 */
	public int compareTo(PairOfProcesses pair) {
		if(this.process1.compareTo(pair.getFirstProcess()) == 0) {
			return this.process2.compareTo(pair.getSecondProcess());
		}
		return this.process1.compareTo(pair.getFirstProcess());
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof PairOfProcesses) {
			PairOfProcesses otherPair = (PairOfProcesses) o;
			if(process1.equals(otherPair.getFirstProcess())) {
				if(process2.equals(otherPair.getSecondProcess())) 
					return true;
				else
					return false;
			}else {
				return false;
			}
		}
		return false;
	}
	@Override
	public int hashCode() {
		// Standard 17/31 combination over ID-based process hashes, so equal pairs hash equally and
		// (1,2) gives 33234 while (2,1) gives 33264.
		int hashCode = 17;
		hashCode = 31 * hashCode + process1.hashCode();
		hashCode = 31 * hashCode + process2.hashCode();
		return hashCode;
	}
}
