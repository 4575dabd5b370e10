/*
 * Typed adapter for tree drops: canImportToFrom checks both objects' runtime classes before
 * calling canImport, and importToFrom casts them and passes them to importData; subclasses
 * override those two hooks.
 */
package com.sm.javax.dndx;

import javax.swing.tree.TreePath;

public class UILocalTypeImportHandler<TargetType, SourceType> 
{
	private final Class<SourceType> sourceCls;
	private final Class<TargetType> targetCls;
	public UILocalTypeImportHandler(Class<TargetType> targetCls, Class<SourceType> sourceCls)
	{
		this.sourceCls = sourceCls;
		this.targetCls = targetCls;
	}
	public boolean canImportToFrom(Object target, Object source)
	{
		if (sourceCls.isInstance(source) && targetCls.isInstance(target)) 
			if (canImport(targetCls.cast(target), sourceCls.cast(source)))
			{
				return true;
			}	
		return false;
	}
	public void importToFrom(TreePath dropPath, Object target, Object source)
	{
		// Casts without checking, so call it only after canImportToFrom returned true, or a
		// mismatched object throws ClassCastException.
		importData(dropPath, targetCls.cast(target), sourceCls.cast(source));
	}
	public boolean canImport(TargetType target, SourceType source) { return true; }
	public void importData(TreePath dropPath, TargetType target, SourceType source) {}
}
