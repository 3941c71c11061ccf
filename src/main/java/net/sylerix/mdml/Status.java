/*
 * Records a status tree: a host attribute plus action, failure and warning children, each with a
 * type and an occurrence date, and optionally nested statuses. The add methods taking a name and
 * date create the child in place and fill it. The latest lookups scan every child of one kind and
 * keep the one with the newest date.
 */
package net.sylerix.mdml;

import java.util.Date;

public class Status extends Document {

	public static final String mdml = "status";

	public Status(net.sylerix.mdml.dom.Element element) {
		super(element);
	}

	public Status(String xml) throws MdmlException {
		super(mdml, xml);
	}

	public void setHost(String host) {
		setAttribute("host", host);
	}

	public String getHost() {
		return getAttribute("host");
	}

	public void removeAll() {
		// The children are fetched into an array first, so each removal works from a fixed list
		// rather than the one being changed.
		Element[] children = getChildElements();
		for (int i = 0; i < children.length; i++)
			removeChild(children[i]);
	}

	public Status addStatus(Status status) {
		return (Status) appendChild(status);
	}

	public Action addAction(Action action) {
		return (Action) appendChild(action);
	}

	public Action[] getActions() {
		Element[] actions = getChildElements(Action.class, "action");
		Action[] result = new Action[actions.length];
		for (int i = 0; i < actions.length; i++)
			result[i] = (Action) actions[i];
		return result;
	}

	/**
	 * Returns the first action whose type matches ignoring case, so with duplicates only the
	 * earliest child is found; no match gives null.
	 */
	public Action getAction(String action) {
		Action[] actions = getActions();
		for (int i = 0; i < actions.length; i++) {
			if (action.equalsIgnoreCase(actions[i].getType()))
				return actions[i];
		}
		return null;
	}

	public Action getLatestAction() {
		Action[] actions = getActions();
		if (actions.length == 0)
			return null;
		// Starting from the first child means that if no action carries a date, the first action
		// is returned.
		Action result = actions[0];
		for (int i = 1; i < actions.length; i++) {
			Date occured = actions[i].getOccured();
			// Not-before means equal or later, so on a tie the later child in the list wins. A
			// child without a date never replaces the current pick, and a dated one replaces an
			// undated pick.
			if (occured != null && (result.getOccured() == null || !occured.before(result.getOccured())))
				result = actions[i];
		}
		return result;
	}

	public Action addAction(String name, Date occured) {
		Action action = (Action) createChild(Action.class, "action");
		action.setType(name);
		action.setOccured(occured);
		return action;
	}

	public Failure[] getFailures() {
		Element[] failures = getChildElements(Failure.class, "failure");
		Failure[] result = new Failure[failures.length];
		for (int i = 0; i < failures.length; i++)
			result[i] = (Failure) failures[i];
		return result;
	}

	public Warning[] getWarnings() {
		Element[] warnings = getChildElements(Warning.class, "warning");
		Warning[] result = new Warning[warnings.length];
		for (int i = 0; i < warnings.length; i++)
			result[i] = (Warning) warnings[i];
		return result;
	}

	public Failure getLatestFailure() {
		Failure[] failures = getFailures();
		if (failures.length == 0)
			return null;
		Failure result = failures[0];
		for (int i = 1; i < failures.length; i++) {
			Date occured = failures[i].getOccured();
			// This uses the same tie rule as getLatestAction; Failure.getOccured reads a missing
			// date as now, so it is never null here.
			if (occured != null && !occured.before(result.getOccured()))
				result = failures[i];
		}
		return result;
	}

	/**
	 * The failure is created as a child of this status before its type and date are set, so it is
	 * already attached when returned.
	 */
	public Failure addFailure(String name, Date date) {
		Failure failure = (Failure) createChild(Failure.class, "failure");
		failure.setType(name);
		failure.setOccured(date);
		return failure;
	}

	public Warning addWarning(String name, Date date) {
		Warning warning = (Warning) createChild(Warning.class, "warning");
		warning.setType(name);
		warning.setOccured(date);
		return warning;
	}

}
