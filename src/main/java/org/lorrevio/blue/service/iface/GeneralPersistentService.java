/*
 * Declares generic persistence operations, offered as an RMIService, that return rows as
 * DynamicBean values. Most kinds of access come in several forms: a typed command object (insert,
 * update, delete, query, procedure call), a DynamicQuery naming a statement, or a raw SQL string.
 * Batch and single dispatch methods run commands of mixed kinds. ScriptCommand and LogicCommand
 * hand the work to a script or to a loaded class. Two methods draw the next value of a named
 * sequence.
 */
package org.lorrevio.blue.service.iface;

import java.util.List;

import org.lorrevio.blue.model.Command;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.LogicCommand;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.blue.model.QueryCommand;
import org.lorrevio.blue.model.ScriptCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.query.DynamicQuery;
import org.lorrevio.rpc.rmi.RMIService;

public interface GeneralPersistentService extends RMIService {
	public Object insert(final InsertCommand cmd);

	public Object insert(final DynamicQuery arg);

	public DynamicBean insert(String sql);

	public List<DynamicBean> queryForList(final QueryCommand arg);

	public List<DynamicBean> queryForList(String sql);

	public List<DynamicBean> queryForList(final DynamicQuery arg);

	public PaginatedList<DynamicBean> queryForPaginatedList(final QueryCommand arg);

	public PaginatedList<DynamicBean> queryForPaginatedList(final DynamicQuery arg);

	public DynamicBean get(final QueryCommand arg);

	public DynamicBean get(String sql);

	public DynamicBean get(final DynamicQuery arg);

	public int update(final UpdateCommand cmd);

	public DynamicBean update(String sql);

	public int delete(final DeleteCommand cmd);

	public int execute(final Command cmd);

	/**
	 * GeneralPersistentServiceImpl adds up the affected rows across the list and counts each
	 * insert as one.
	 */
	public int execute(List<Command> cmds);

	public Object execute(ScriptCommand cmd);

	public DynamicBean execute(LogicCommand cmd);

	public DynamicBean delete(String sql);

	/**
	 * 调用序列值
	 * 
	 * @param seq
	 * @return
	 */
	public Integer getNextVal(String seq);

	/**
	 * 调用序列值
	 * 
	 * @param seq
	 * @return
	 */
	public Long getNextLongVal(String seq);
	
	public DynamicBean call(ProcedureCommand cmd);

}
