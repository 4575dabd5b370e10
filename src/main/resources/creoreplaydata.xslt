<?xml version="1.0" encoding="UTF-8"?>
<!--
  Replay data in XML (the elements of the JSON form: ReplayData with ReplayId, ResultDataShape
  (name, fieldDefinitions), ReplayEntries/ReplayEntry with ExecutionId, TimeStamp and
  Inputs/Rows/Row) to the text lines datatransformer.creo.CSVSAXHandler reads:
  "MetaData:" lines for the replay id, the result data shape and each entry, then the CSV header
  ("Set Name" and each input "<a>___<b>" as "<b>/<a>") and one line per entry (its time stamp and
  input values). The handler adds the Argument column.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:strip-space elements="*"/>

  <xsl:template match="/">
    <xsl:apply-templates select="//ReplayData[1]"/>
  </xsl:template>

  <xsl:template match="ReplayData">
    <xsl:text>MetaData:ReplayId:</xsl:text>
    <xsl:value-of select="ReplayId"/>
    <xsl:text>&#10;</xsl:text>
    <xsl:if test="ResultDataShape/name">
      <xsl:text>MetaData:ResultDataShapeName:</xsl:text>
      <xsl:value-of select="ResultDataShape/name"/>
      <xsl:text>&#10;</xsl:text>
    </xsl:if>
    <xsl:for-each select="ResultDataShape/fieldDefinitions/*">
      <xsl:text>MetaData:FieldDefinition:</xsl:text>
      <xsl:value-of select="local-name()"/>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
    <xsl:for-each select="ReplayEntries/ReplayEntry">
      <xsl:text>MetaData:executionId:</xsl:text>
      <xsl:value-of select="ExecutionId"/>
      <xsl:text>,timestamp:</xsl:text>
      <xsl:value-of select="TimeStamp"/>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>

    <xsl:text>Set Name</xsl:text>
    <xsl:for-each select="ReplayEntries/ReplayEntry[1]/Inputs/Rows/Row[1]/*">
      <xsl:text>,</xsl:text>
      <xsl:value-of select="substring-after(local-name(), '___')"/>
      <xsl:text>/</xsl:text>
      <xsl:value-of select="substring-before(local-name(), '___')"/>
    </xsl:for-each>
    <xsl:text>&#10;</xsl:text>
    <xsl:for-each select="ReplayEntries/ReplayEntry">
      <xsl:value-of select="TimeStamp"/>
      <xsl:text>,</xsl:text>
      <xsl:for-each select="Inputs/Rows/Row/*">
        <xsl:value-of select="."/>
        <xsl:if test="position() != last()">
          <xsl:text>,</xsl:text>
        </xsl:if>
      </xsl:for-each>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
