package com.lorlevik.ap.service;

/**
 * The replay result consumer interface. This interface provides the logic to
 * process or consume the data from the analysis provider source service.
 */
@FunctionalInterface
public interface IReplayResultConsumer {

	/**
	 * Process the given results, such as consuming it or storing it. This method
	 * may take long periods of time (e.g. it may require blocking for I/O or may
	 * store the value locally).
	 *
	 * @param results
	 *            The results obtained from the output of the analysis provider
	 *            (held in JSON format).
	 * @throws Exception
	 *             If something goes wrong consuming the results.
	 */
	void consume(String results) throws Exception;

}
