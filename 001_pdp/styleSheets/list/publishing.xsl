<?xml version="1.0" encoding="UTF-8"?>
<!-- Generic list: one table per element type, a row per element, a column per attribute, then the relations -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
		xmlns:rpp="https://pac.publishing.example" exclude-result-prefixes="rpp">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>

	<xsl:key name="types" match="/rpp:publishing/*[@id]" use="local-name()"/>

	<xsl:template match="/rpp:publishing">
		<html>
			<head>
				<title><xsl:value-of select="rpp:title"/></title>
				<link rel="stylesheet" type="text/css" href="rpp.css"/>
			</head>
			<body>
				<h1><xsl:value-of select="rpp:title"/></h1>
				<xsl:for-each select="*[@id][generate-id() = generate-id(key('types', local-name())[1])]">
					<xsl:variable name="type" select="local-name()"/>
					<xsl:variable name="rows" select="key('types', $type)"/>
					<h2><xsl:value-of select="$type"/></h2>
					<table>
						<tr>
							<xsl:call-template name="columns"><xsl:with-param name="rows" select="$rows"/></xsl:call-template>
							<th>relations</th>
						</tr>
						<xsl:for-each select="$rows">
							<tr id="{@id}">
								<xsl:call-template name="columns"><xsl:with-param name="rows" select="$rows"/><xsl:with-param name="row" select="."/></xsl:call-template>
								<td><xsl:apply-templates select="*"/></td>
							</tr>
						</xsl:for-each>
					</table>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>

	<!-- One cell per attribute name of the rows (the first row that has it gives its place): the name, or the value in a row -->
	<xsl:template name="columns">
		<xsl:param name="rows"/>
		<xsl:param name="row"/>
		<xsl:for-each select="$rows/@*">
			<xsl:variable name="column" select="local-name()"/>
			<xsl:if test="not(../preceding-sibling::*[local-name() = local-name(current()/..)]/@*[local-name() = $column])">
				<xsl:choose>
					<xsl:when test="$row"><td><xsl:value-of select="$row/@*[local-name() = $column]"/></td></xsl:when>
					<xsl:otherwise><th><xsl:value-of select="$column"/></th></xsl:otherwise>
				</xsl:choose>
			</xsl:if>
		</xsl:for-each>
	</xsl:template>

	<!-- A relation: a link to a referenced element, or the attributes and relations of a contained one -->
	<xsl:template match="*">
		<div>
			<xsl:value-of select="concat(substring-after(local-name(), '_'), ': ')"/>
			<xsl:choose>
				<xsl:when test="@idref"><a href="#{@idref}"><xsl:value-of select="@idref"/></a></xsl:when>
				<xsl:otherwise>
					<xsl:for-each select="@*[namespace-uri() = '']"><xsl:value-of select="concat(local-name(), '=', ., ' ')"/></xsl:for-each>
					<xsl:apply-templates select="*"/>
				</xsl:otherwise>
			</xsl:choose>
		</div>
	</xsl:template>

</xsl:stylesheet>
